// Stand-in for io.realm.RealmConfiguration (Realm Java): names one in-memory store and the schema
// version and migration it is opened with.
package io.realm

class RealmConfiguration private constructor(
    internal val name: String,
    internal val schemaVersion: Long,
    internal val migration: RealmMigration?
) {
    class Builder {
        private var name = "default.realm"
        private var schemaVersion = 0L
        private var migration: RealmMigration? = null

        init {
            Realm.checkInitialized()
        }

        fun name(filename: String): Builder {
            require(filename.isNotEmpty()) { "A non-empty filename must be provided" }
            name = filename
            return this
        }

        fun schemaVersion(schemaVersion: Long): Builder {
            require(schemaVersion >= 0) { "Realm schema version numbers must be 0 (zero) or higher. Yours was: $schemaVersion" }
            this.schemaVersion = schemaVersion
            return this
        }

        fun migration(migration: RealmMigration): Builder {
            this.migration = migration
            return this
        }

        /** The store lives in memory, so the key is only checked, as Realm checks it. */
        fun encryptionKey(key: ByteArray): Builder {
            require(key.size == 64) { "The provided key must be 64 bytes. Yours was: ${key.size}" }
            return this
        }

        /** Nothing to compact in memory. */
        fun compactOnLaunch(): Builder = this

        fun build(): RealmConfiguration = RealmConfiguration(name, schemaVersion, migration)
    }
}
