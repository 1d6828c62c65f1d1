package com.syvonix.start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import java.io.File
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Reading and driving what the app shows, as a person would: its text, a PNG of it, typing and pressing. */
object Screens {
    /** Runs the main looper and leaves the stand-ins' threads time to answer. */
    fun settle(steps: Int = 20) = repeat(steps) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(30)
    }

    /** The visible text under [view]: Compose text, [edited text] and (content descriptions), then view text. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewRootForTest -> nodes(view).flatMap { node ->
            (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
                listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text?.let { "[$it]" }) +
                (node.config.getOrNull(SemanticsProperties.ContentDescription)?.map { "($it)" } ?: emptyList())
        }
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }.filter { it.isNotBlank() }

    /** Types [text] into the first text field under [roots] and sends it: the keyboard's action where the field
     *  has one, else the last button level with the field or below it. */
    fun type(text: String, roots: List<View>) {
        val allNodes = { roots.flatMap { composeRoots(it) }.flatMap { nodes(it) } }
        val fieldNode = { allNodes().firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null } }
        fieldNode()?.config?.get(SemanticsActions.SetText)?.action?.invoke(AnnotatedString(text)) ?: return
        settle()
        val field = fieldNode()!!
        val ime = field.config.getOrNull(SemanticsProperties.ImeAction)
        if (ime != null && ime != ImeAction.Default && ime != ImeAction.None) field.config[SemanticsActions.OnImeAction].action?.invoke()
        else allNodes().lastOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.bottom >= field.boundsInRoot.top }
            ?.config?.get(SemanticsActions.OnClick)?.action?.invoke()
        settle()
    }

    /** Clicks the nearest clickable holding the text [text] under [root]; false when there is none. */
    fun click(text: String, root: View): Boolean {
        var node = composeRoots(root).flatMap { nodes(it) }
            .firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node?.config?.get(SemanticsActions.OnClick)?.action?.invoke() ?: return false
        settle()
        return true
    }

    private fun nodes(root: ViewRootForTest): List<SemanticsNode> = root.semanticsOwner.unmergedRootSemanticsNode.let(::tree)

    private fun tree(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::tree)

    private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Draws [root] into [file] (Robolectric's native graphics); null when it has no size. */
    fun png(root: View, file: File): File? {
        if (root.width <= 0 || root.height <= 0) return null
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
