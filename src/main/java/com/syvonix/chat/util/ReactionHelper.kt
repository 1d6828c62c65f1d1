package com.syvonix.chat.util

object ReactionHelper {

    /** The reaction types a user can give, in the order the reaction bubble shows them, with their icons. */
    val reactions: Map<String, String> = linkedMapOf(
        "like" to "\uD83D\uDC4D",
        "love" to "\u2764\uFE0F",
        "haha" to "\uD83D\uDE02",
        "wow" to "\uD83D\uDE2E",
        "sad" to "\uD83D\uDE22",
        "clap" to "\uD83D\uDC4F",
    )

    /** Most given first; ties keep the bubble's order. */
    fun getOrderedMapOfReactions(reactions: Map<String, Int>): Map<String, Int> {
        val order = this.reactions.keys.toList()
        return reactions.entries
            .sortedWith(compareByDescending<Map.Entry<String, Int>> { it.value }
                .thenBy { order.indexOf(it.key).let { i -> if (i < 0) order.size else i } })
            .associate { it.key to it.value }
    }

    fun getIconByName(type: String): String = reactions[type] ?: type
}
