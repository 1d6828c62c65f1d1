package com.syvonix.chat.uicomponents.views.reactions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import com.syvonix.chat.model.ui.MessageUiState
import com.syvonix.chat.uicomponents.screens.CircularProgressBar
import com.syvonix.chat.uicomponents.screens.UserCircleAvatar
import com.syvonix.chat.util.ReactionHelper
import com.syvonix.chat.viewmodel.session.ReactionAttendee
import com.syvonix.chat.viewmodel.session.ReactionsBottomSheetViewModel
import com.syvonix.chat.viewmodel.session.ReactionsLoadingState
import kotlinx.coroutines.CoroutineScope

/** One tab of the who-reacted sheet: "All" (tag = the all-reactions text) or one reaction type. */
class ReactionTabItem(
    val tag: String,
    val icon: String,
    var numberOfReaction: Int,
    val isReactByMe: Boolean,
    val onReactionTabLongClick: () -> Unit,
)

fun loadReactions(vm: ReactionsBottomSheetViewModel, message: MessageUiState) =
    vm.getAllReactions(message.channelId, message.messageId)

// Opens the sheet on the tab of the reaction that was long-clicked; "All" stays for an unknown one
@OptIn(ExperimentalPagerApi::class)
suspend fun selectReactionPage(pagerState: PagerState, tabs: List<ReactionTabItem>, reactionType: String?) {
    val index = tabs.indexOfFirst { it.tag == reactionType }
    if (index > 0) pagerState.scrollToPage(index)
}

@OptIn(ExperimentalPagerApi::class)
suspend fun scrollToReactionPage(pagerState: PagerState, index: Int, coroutineScope: CoroutineScope, listState: LazyListState) {
    pagerState.animateScrollToPage(index)
    scrollToTop(coroutineScope, listState)
}

/** The attendees who reacted with the page's reaction (all of them on "All"), a page at a time. */
fun LazyListScope.reactionBottomSheetItems(
    tabs: List<ReactionTabItem>,
    page: Int,
    vm: ReactionsBottomSheetViewModel,
    message: MessageUiState,
    reactions: Map<String, ArrayList<ReactionAttendee>>,
    loadingState: ReactionsLoadingState,
) {
    val attendees = reactions[tabs[page].tag].orEmpty()
    itemsIndexed(attendees) { index, attendee ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            UserCircleAvatar(photoUrl = attendee.photoUrl, radius = 40.dp)
            Column(Modifier.weight(1f).padding(start = 12.dp)) {
                Text(attendee.name, color = MaterialTheme.colors.primary, style = MaterialTheme.typography.subtitle2)
                if (attendee.title.isNotEmpty()) {
                    Text(attendee.title, color = MaterialTheme.colors.secondary, style = MaterialTheme.typography.body2)
                }
            }
            Text(ReactionHelper.getIconByName(attendee.reactionType), style = MaterialTheme.typography.h6)
        }
        if (index == attendees.lastIndex) {
            LaunchedEffect(attendees.size) { vm.paginateAllReactions(message.channelId, message.messageId) }
        }
    }
    if (loadingState == ReactionsLoadingState.Loading) {
        item { CircularProgressBar() }
    }
}
