/*
 * Builds the channel list screen in Jetpack Compose. ChannelsScreen collects the view model's
 * flows (channels, search results, typing set, both loading flags and search mode) as Compose
 * state and hands them to a LazyColumn whose items come from channelsListContent. A lifecycle
 * observer built from the view model is attached while the screen is in composition and removed
 * when it leaves. The rest are small building blocks: a 18 dp progress spinner, a circular avatar
 * that shows a grey disc until its image loads, the sized circle container it draws into, and a
 * skeleton placeholder for loading.
 */
package com.syvonix.chat.uicomponents.screens

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import com.syvonix.chat.R
import com.syvonix.chat.ui.theme.ChannelsTheme
import com.syvonix.chat.uicomponents.views.channels.ChannelsToolBar
import com.syvonix.chat.uicomponents.views.skeletons.SkeletonColorAnimation
import com.syvonix.chat.viewmodel.ChannelsViewModel
import com.syvonix.common_resources.colors.grey400
import com.syvonix.common_resources.colors.grey500
import com.google.accompanist.coil.rememberCoilPainter
import com.google.accompanist.imageloading.ImageLoadState

@Composable
fun ChannelsScreen(channelsViewModel: ChannelsViewModel, activity: AppCompatActivity) {

    // Each collectAsState subscribes to a flow and recomposes on every emission. The State
    // holders, not their values, are passed down, so the list content always reads the latest
    // value.
    val channelsList = channelsViewModel.channelsState.collectAsState()
    val searchChannelsList = channelsViewModel.searchChannelsState.collectAsState()
    val typingSet = channelsViewModel.typingState.collectAsState()
    val channelsLoading = channelsViewModel.channelsLoadingStatus.collectAsState()
    val searchChannelsLoading = channelsViewModel.searchChannelsLoadingStatus.collectAsState()
    // isSearching() is a function call, not a property, so it runs again on every recomposition of
    // this screen.
    val isSearching = channelsViewModel.isSearching().collectAsState()

    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // remember keeps the same holder across recompositions, and the observer gets this holder. It
    // holds ON_ANY until a real event is stored.
    val latestLifecycleEvent = remember {
        mutableStateOf(Lifecycle.Event.ON_ANY)
    }

    // Keyed on lifecycle: if the owner changes, onDispose removes the old observer before a new
    // one is added. Without onDispose, the observer would stay attached after the screen leaves
    // composition.
    DisposableEffect(lifecycle) {
        val observer = channelsLifecycleObserver(latestLifecycleEvent, channelsViewModel)
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }

    ChannelsTheme {
        Column(
            modifier = Modifier.background(MaterialTheme.colors.background)
        ) {

            ChannelsToolBar(
                modifier = Modifier,
                title = stringResource(R.string.messages_title),
                showAction = true,
                activity = activity,
                mainColor = channelsViewModel.mainColor,
                onActionClicked = channelsToolBarAction(
                    channelsViewModel = channelsViewModel,
                    activity = activity
                )
            )

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colors.onPrimary),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // The same scroll state goes to the LazyColumn and to channelsListContent, so both
                // work on one scroll position.
                val listState = rememberLazyListState()
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        LazyColumn(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(MaterialTheme.colors.background),
                            state = listState,
                            horizontalAlignment = Alignment.CenterHorizontally,
                            content = channelsListContent(
                                channelsList = channelsList,
                                listState = listState,
                                searchChannelsList = searchChannelsList,
                                viewModel = channelsViewModel,
                                typingSet = typingSet,
                                channelsLoading = channelsLoading,
                                searchChannelsLoading = searchChannelsLoading,
                                isSearching = isSearching,
                                activity = activity
                            )
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun CircularProgressBar() {
    Box(
        modifier = Modifier
            .padding(
                top = 20.dp,
                bottom = 20.dp
            )
    ) {
        // The spinner is 18 dp with a 2 dp stroke, and the Box adds 20 dp above and below, for 58
        // dp of height in all.
        CircularProgressIndicator(
            modifier = Modifier
                .width(18.dp)
                .height(18.dp), color = grey500, strokeWidth = 2.dp
        )
    }
}


@Preview
@Composable
fun CircularProgressBarPreview() {
    CircularProgressBar()
}

@Composable
fun UserCircleAvatar(
    modifier: Modifier = Modifier,
    photoUrl: String,
    radius: Dp,
    failureMode: Boolean = false
) {
    // The painter is tied to photoUrl. Any load state other than Success, including loading and
    // failure, falls through to the grey placeholder circle.
    val painter = rememberCoilPainter(photoUrl)
    if (painter.loadState is ImageLoadState.Success) {
        Circle(
            modifier = modifier,
            radius = radius
        ) {
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                alpha = if (failureMode) 0.5f else 1.0f
            )
        }
    } else {
        Circle(
            modifier = modifier,
            radius = radius,
            background = grey400
        ) { }
    }
}


/**
 * radius sets both width and height, so it is really the diameter: radius = 30.dp gives a 30 dp
 * circle. Clipping comes before background, so the colour fills only the circle and not its square
 * bounds.
 */
@Composable
fun Circle(
    modifier: Modifier = Modifier,
    radius: Dp,
    background: Color = Color.Transparent,
    content: @Composable () -> Unit
) {
    Box(
        modifier = modifier
            .width(radius)
            .height(radius)
            .clip(CircleShape)
            .background(background),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

@Preview
@Composable
fun UserCircleAvatarPreview() {
    // Preview renders a 30 dp avatar. Its image never reaches Success in the preview, so only the
    // grey placeholder circle shows.
    UserCircleAvatar(photoUrl = "", radius = 30.dp)
}

@Composable
fun ChannelsLoadingState() {
    // The skeleton animation is passed empty content, so only the animation itself draws.
    SkeletonColorAnimation { }
}
