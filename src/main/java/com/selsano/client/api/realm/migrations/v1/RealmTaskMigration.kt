/*
 * Realm migration that creates the three task classes in the dynamic schema when the stored file
 * is at version 0; any other old version returns without changes. RealmTask gets a String primary
 * key plus BID and CONTENTS strings. RealmTaskData and RealmTaskReportData each get a required
 * ObjectId primary key and a CONTENTS string. Field names come from the model classes' key enums,
 * so they must stay in step with those models.
 */
package com.selsano.client.api.realm.migrations.v1

import com.selsano.client.model.realm.RealmTask
import com.selsano.client.model.realm.RealmTaskData
import com.selsano.client.model.realm.RealmTaskReportData
import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmMigration
import org.bson.types.ObjectId

class RealmTaskMigration : RealmMigration {
    companion object {
        private const val targetSchemaVersion: Long = 0
    }

    override fun migrate(
        realm: DynamicRealm,
        oldVersion: Long,
        newVersion: Long
    ) {
        // Only the step from 0 is handled; newVersion is ignored, so an upgrade from 1 to a later
        // version would add nothing here.
        if(targetSchemaVersion != oldVersion) return;
        val schema = realm.schema

        schema.create("RealmTask")
            .addField(RealmTask.RealmTaskKeys.ID.key, String::class.java, FieldAttribute.PRIMARY_KEY)
            .addField(RealmTask.RealmTaskKeys.BID.key, String::class.java)
            .addField(RealmTask.RealmTaskKeys.CONTENTS.key, String::class.java)

        schema.create("RealmTaskData")
            .addField(RealmTaskData.RealmTaskDataKeys.ID.key, ObjectId::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
            .addField(RealmTaskData.RealmTaskDataKeys.CONTENTS.key, String::class.java)

        schema.create("RealmTaskReportData")
            .addField(
                RealmTaskReportData.RealmTaskReportDataKeys.ID.key,
                ObjectId::class.java,
                FieldAttribute.PRIMARY_KEY,
                FieldAttribute.REQUIRED)
            .addField(RealmTaskReportData.RealmTaskReportDataKeys.CONTENTS.key, String::class.java)

    }
}
