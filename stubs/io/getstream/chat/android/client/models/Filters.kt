// Stand-in for the Stream Chat SDK v5 Filters: channel filters on type, id, cid, members and extra data.
package io.getstream.chat.android.client.models

import io.getstream.chat.android.client.api.models.FilterObject

object Filters {
    private fun Channel.field(name: String): List<Any?> = when (name) {
        "type" -> listOf(type)
        "id" -> listOf(id)
        "cid" -> listOf(cid)
        "members" -> members.map { it.user.id }
        else -> listOf(extraData[name])
    }

    fun eq(fieldName: String, value: Any): FilterObject = FilterObject { value in it.field(fieldName) }
    fun `in`(fieldName: String, values: List<Any>): FilterObject =
        FilterObject { channel -> channel.field(fieldName).any { it in values } }

    fun and(vararg filters: FilterObject): FilterObject = FilterObject { c -> filters.all { it.matches(c) } }
}
