/*
 * Builds the body of a bottom sheet that lists the reactions on a message, with one pager page per
 * tab. ReactionBottomSheetContent gets its tabs from getTabs, launches loadReactions and
 * selectReactionPage once, then draws a scrollable tab row, a divider and a HorizontalPager. The
 * tab row and the pager share one PagerState, so the highlighted tab follows the current page.
 * Every page shares one LazyListState. A nested-scroll connection and modifier can stop children
 * from receiving horizontal scroll.
 */
package com.syvonix.chat.uicomponents.views.reactions

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.syvonix.chat.R
import com.syvonix.chat.model.ui.MessageUiState
import com.syvonix.chat.ui.theme.mainPadding
import com.syvonix.chat.uicomponents.views.chat.general.reactions.ReactionIconView
import com.syvonix.chat.util.ReactionHelper
import com.syvonix.chat.viewmodel.session.ReactionsBottomSheetViewModel
import com.syvonix.common_resources.colors.offWhite200
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

/**
 * onPreScroll and onPreFling return the whole horizontal part and zero vertical, so the parent
 * takes all horizontal movement first. For an available offset of (12, 30), it consumes (12, 0)
 * and leaves (0, 30) for the child.
 */
private val horizontalScrollConsumer = object : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        return available.copy(y = 0f)
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        return available.copy(y = 0f)
    }
}

@OptIn(ExperimentalPagerApi::class)
@Composable
fun ReactionBottomSheetContent(
    reactionsMessage: MessageUiState,
    reactionType: String?,
) {

    // viewModel() comes from the nearest ViewModelStoreOwner, so its state flows outlive
    // recomposition of this composable.
    val reactionsBottomSheetViewModel: ReactionsBottomSheetViewModel = viewModel()
    val reactions by reactionsBottomSheetViewModel.reactionsState.collectAsState()
    val loadingState by reactionsBottomSheetViewModel.reactionsLoadingState.collectAsState()
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    val pagerState = rememberPagerState()
    val tabs = getTabs(reactionsMessage = reactionsMessage)

    // The Unit key runs this once each time the composable enters composition. The two launches
    // run side by side, so page selection does not wait for loadReactions.
    LaunchedEffect(Unit) {
        coroutineScope.launch { loadReactions(reactionsBottomSheetViewModel, reactionsMessage) }
        coroutineScope.launch { selectReactionPage(pagerState, tabs, reactionType) }
    }

    val parentScreenHeight = LocalConfiguration.current.screenHeightDp
    // The height is fixed at half the screen height in dp. An 800 dp screen gives a 400 dp column.
    Column(modifier = Modifier.height(parentScreenHeight.dp / 2)) {
        Tabs(tabs, pagerState) { index ->
            coroutineScope.launch {
                scrollToReactionPage(pagerState, index, coroutineScope, listState)
            }
        }
        Divider(
            modifier = Modifier.padding(start = mainPadding, end = mainPadding),
            color = offWhite200,
            thickness = 1.5.dp,
            startIndent = 0.dp,
        )

        HorizontalPager(
            count = tabs.size,
            modifier = Modifier.padding(start = mainPadding, end = mainPadding),
            state = pagerState,
        ) { page ->
            if (page != pagerState.currentPage) return@HorizontalPager
            LazyColumn(
                modifier = Modifier,
                state = listState
            ) {
                reactionBottomSheetItems(tabs, page, reactionsBottomSheetViewModel, reactionsMessage, reactions, loadingState)
            }
        }
    }
}

@Composable
fun Tabs(tabs: List<ReactionTabItem>, pagerState: PagerState, onTabClick: (Int) -> Unit) {

    Row(
        modifier = Modifier
            .padding(start = mainPadding, top = 18.dp, end = mainPadding, bottom = 15.dp)
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A tab's index is the same as its page index because the tab row and the pager both come
        // from the same tabs list.
        tabs.forEachIndexed { index, tab ->
            ReactionIconView(
                icon = tab.icon,
                count = tab.numberOfReaction,
                isOwn = tab.isReactByMe,
                isSelected = pagerState.currentPage == index,
                onClick = { onTabClick(index) },
                onLongClick = {},
            )
        }
    }
}

/**
 * The default is true. When it is false, the modifier is returned unchanged.
 */
fun Modifier.disabledHorizontalPointerInputScroll(disabled: Boolean = true) =
    if (disabled) {
        this.nestedScroll(horizontalScrollConsumer)
    } else {
        this
    }

@Composable
fun getTabs(reactionsMessage: MessageUiState?): List<ReactionTabItem> {
    // For a null message the list stays empty, and the pager gets zero pages.
    val tabs = mutableListOf<ReactionTabItem>()
    if (reactionsMessage != null) {
        // Tab 0 is the combined tab. Its count starts at 0 and each reaction count is added to it
        // in the loop below.
        tabs.add(
            ReactionTabItem(
                tag = stringResource(R.string.all_reactions_icon_text),
                icon = stringResource(id = R.string.all_reactions_icon_text),
                numberOfReaction = 0,
                isReactByMe = false,
                onReactionTabLongClick = {})
        )

        for (reaction in ReactionHelper.getOrderedMapOfReactions(
            reactionsMessage.reactionsCount
        )) {
            // For counts {like: 3, heart: 2}, tab 0 ends at 5, and tabs 1 and 2 show 3 and 2 in
            // the order that getOrderedMapOfReactions returns.
            tabs[0].numberOfReaction += reaction.value
            tabs.add(
                ReactionTabItem(
                    tag = reaction.key,
                    icon = ReactionHelper.getIconByName(reaction.key),
                    numberOfReaction = reaction.value,
                    isReactByMe = reactionsMessage.ownReactions.contains(reaction.key),
                    onReactionTabLongClick = {})
            )
        }
    }

    return tabs
}

internal fun scrollToTop(coroutineScope: CoroutineScope, listState: LazyListState) {
    // The launch returns at once, so callers do not suspend. The jump runs in the given scope
    // after a 10 ms delay.
    coroutineScope.launch {
        delay(10)
        // scrollToItem jumps to index 0 without animating.
        listState.scrollToItem(0)
    }
}
