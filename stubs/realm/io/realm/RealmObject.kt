// Stand-in for io.realm.RealmObject (Realm Java): the base class of the app's stored models. The
// in-memory store reads and writes the subclasses' fields by reflection, so it needs no members.
package io.realm

abstract class RealmObject
