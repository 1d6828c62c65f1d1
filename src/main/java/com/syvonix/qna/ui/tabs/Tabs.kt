/*
 * Draws the tab row above a pager and keeps the two in step: the selected tab and its indicator
 * follow the pager's current page, and a tab click both animates the pager to that page and
 * reports the index to the caller.
 */
package com.syvonix.qna.ui.tabs

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import com.syvonix.qna.theme.QnaColorsUiModel
import kotlinx.coroutines.launch

/** The tab row over the pager: a click moves the pager to its page and reports the page index. */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun Tabs(tabs: List<TabItem>, pagerState: PagerState, qnaColors: QnaColorsUiModel, handleTabSelection: (Int) -> Unit) {
    // Tied to the composition, so a scroll animation still running is cancelled when the tab row
    // leaves it.
    val scope = rememberCoroutineScope()
    TabRow(
        selectedTabIndex = pagerState.currentPage,
        backgroundColor = MaterialTheme.colors.background,
        contentColor = MaterialTheme.colors.primary,
        indicator = { positions ->
            TabRowDefaults.Indicator(
                Modifier.tabIndicatorOffset(positions[pagerState.currentPage]),
                color = qnaColors.mainColor
            )
        }
    ) {
        // A tab's list position is its page index; the indicator reads positions[currentPage], so
        // the pager must have no more pages than there are tabs. handleTabSelection runs at once,
        // without waiting for the scroll to finish.
        tabs.forEachIndexed { index, tab ->
            Tab(
                selected = pagerState.currentPage == index,
                onClick = {
                    scope.launch { pagerState.animateScrollToPage(index) }
                    handleTabSelection(index)
                },
                text = { Text(tab.title, style = MaterialTheme.typography.h4) },
                selectedContentColor = MaterialTheme.colors.primary,
                unselectedContentColor = MaterialTheme.colors.secondary
            )
        }
    }
}
