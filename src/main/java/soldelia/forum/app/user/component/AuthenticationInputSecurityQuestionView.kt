/*
 * Lets the user pick a security question from a dialog and type an answer, with behaviour set by
 * one of three modes: REQUIRED, KEEP or OPTIONAL. The mode, read from XML or set by setMode,
 * decides the hint, whether the answer field shows by default, which picked indices count as no
 * question, and how the index is reported. Clicks on the wrapper or on the question field open the
 * dialog through companion helpers. The picked index comes back through onQuestionPicked into
 * applySelectedQuestion, which stores it, updates visibility and notifies questionIndexChangedCb.
 * Answer edits clear the error and are forwarded to answerChangedCb.
 */
package soldelia.forum.app.user.component

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity

import soldelia.forum.app.R
import soldelia.forum.app.databinding.ViewAuthenticationInputSecurityQuestionBinding
import soldelia.forum.util.user.AuthenticationFun
import soldelia.forum.util.user.AuthenticationSecurityQuestionViewMode

class AuthenticationInputSecurityQuestionView : LinearLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { handleAttrs(attrs) }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { handleAttrs(attrs) }

    private val binding get() = _binding!!
    /**
     * Raw index from the dialog; -1 means nothing has been picked yet.
     */
    private var questionIndex = -1
    private var questionIndexChangedCb: ((Int) -> Unit)? = null
    private var _binding: ViewAuthenticationInputSecurityQuestionBinding? = ViewAuthenticationInputSecurityQuestionBinding.inflate(LayoutInflater.from(context), this, true)
    private var mode = AuthenticationSecurityQuestionViewMode.OPTIONAL

    private fun handleAttrs(attrs: AttributeSet) {
        val arr = context.obtainStyledAttributes(attrs, R.styleable.AuthenticationInputSecurityQuestionView)
        // Attribute value 2 maps to REQUIRED and 3 to KEEP; the default 1 and any other value give
        // OPTIONAL.
        mode = when (arr.getInt(R.styleable.AuthenticationInputSecurityQuestionView_authenticationInputSecurityQuestionViewMode, 1)) {
            2 -> AuthenticationSecurityQuestionViewMode.REQUIRED
            3 -> AuthenticationSecurityQuestionViewMode.KEEP
            else -> AuthenticationSecurityQuestionViewMode.OPTIONAL
        }
        arr.recycle()
        updateUIs()
        updateVisibility()
        updateListeners()
    }

    /**
     * Resolves the hosting FragmentActivity, unwrapping one ContextThemeWrapper layer, then opens
     * the dialog with the current index and mode. Any other kind of context makes the casts throw
     * ClassCastException.
     */
    private fun showSecurityQuestionsDialog() {
        // The view may be inflated with a themed wrapper around the activity
        val activity = (if (context is FragmentActivity) context else (context as ContextThemeWrapper).baseContext) as FragmentActivity
        AuthenticationFun.showSecurityQuestionsDialog(activity, questionIndex, { onQuestionPicked(this, activity, it) }, mode)
    }

    private fun updateListeners() {
        binding.authenticationInputSecurityWrap.let { view -> view.setOnClickListener(null); view.setOnClickListener { onSecurityWrapClick(this, it) } }
        binding.authenticationInputSecurityQuestion.let { view -> view.setOnClickListener(null); view.setOnClickListener { onSecurityQuestionClick(this, it) } }
    }

    private fun updateUIs() {
        when (mode) {
            AuthenticationSecurityQuestionViewMode.REQUIRED -> {
                binding.authenticationInputSecurityQuestion.hint = context.getString(R.string.xd_login_question)
            }
            AuthenticationSecurityQuestionViewMode.KEEP -> {
                binding.authenticationInputSecurityQuestion.hint = context.getString(R.string.xd_change_password_keepOldQnaOption)
            }
            AuthenticationSecurityQuestionViewMode.OPTIONAL -> {
                binding.authenticationInputSecurityQuestion.hint = context.getString(R.string.xd_login_question_optional)
            }
        }
    }

    private fun applySelectedQuestion(activity: FragmentActivity, questionIndex: Int) {
        this.questionIndex = questionIndex
        binding.authenticationInputSecurityQuestion.setText(AuthenticationFun.getSecurityQuestion(activity, questionIndex, mode))
        setErr(null)
        if (mode in listOf(AuthenticationSecurityQuestionViewMode.KEEP, AuthenticationSecurityQuestionViewMode.OPTIONAL)) {
            // KEEP mode reports the index shifted down by one
            val questionIndex = this.questionIndex - if (mode == AuthenticationSecurityQuestionViewMode.KEEP) 1 else 0
            questionIndexChangedCb?.invoke(questionIndex)
            // The answer field shows only when the reported index is above 0. For example, in KEEP
            // raw index 1 is reported as 0 and hides the answer, while raw 2 is reported as 1 and
            // shows it. In OPTIONAL, raw 0 hides the answer and raw 3 shows it.
            if (questionIndex > 0) {
                updateVisibility(View.VISIBLE)
                binding.authenticationInputSecurityAnswer.requestFocus()
            } else
                updateVisibility(View.GONE)
        } else {
            // REQUIRED reports the raw index and only focuses the answer, leaving its visibility
            // unchanged.
            questionIndexChangedCb?.invoke(this.questionIndex)
            binding.authenticationInputSecurityAnswer.requestFocus()
        }
    }

    /**
     * A null argument applies the mode's default: visible for REQUIRED and gone otherwise. An
     * explicit value is applied to the answer and its first error view alike.
     */
    private fun updateVisibility(visibility: Int? = null) {
        when (mode) {
            AuthenticationSecurityQuestionViewMode.REQUIRED -> {
                binding.authenticationInputSecurityAnswer.visibility = visibility ?: View.VISIBLE
                binding.authenticationInputErr1.root.visibility = visibility ?: View.VISIBLE
            }
            else -> {
                binding.authenticationInputSecurityAnswer.visibility = visibility ?: View.GONE
                binding.authenticationInputErr1.root.visibility = visibility ?: View.GONE
            }
        }
        // Only an explicit GONE clears the answer and its error text, so the null default path
        // keeps whatever was typed.
        if (visibility == View.GONE) {
            binding.authenticationInputSecurityAnswer.setText("")
            binding.authenticationInputErr1.root.text = ""
        }
    }

    /**
     * Mirrors the index shift in applySelectedQuestion. Raw indices that mean no question (-1, 0
     * or 1 in KEEP; -1 or 0 in OPTIONAL) pass without an answer. REQUIRED needs a picked question
     * and a valid answer, and every mode also needs the second error view to be empty.
     */
    fun isValidInput(): Boolean = when (mode) {
        AuthenticationSecurityQuestionViewMode.REQUIRED -> questionIndex != -1 && binding.authenticationInputSecurityAnswer.isValidInput()
        AuthenticationSecurityQuestionViewMode.KEEP -> questionIndex in listOf(-1, 0, 1) || binding.authenticationInputSecurityAnswer.isValidInput()
        AuthenticationSecurityQuestionViewMode.OPTIONAL -> questionIndex in listOf(-1, 0) || binding.authenticationInputSecurityAnswer.isValidInput()
    } && binding.authenticationInputErr2.root.text.isNullOrEmpty()

    fun setErr(err: String?) {
        binding.authenticationInputErr2.root.text = err
    }

    /**
     * questionIndex and the shown question text are kept, so switching modes leaves the earlier
     * pick in place under the new rules.
     */
    fun setMode(mode: AuthenticationSecurityQuestionViewMode) {
        this.mode = mode
        updateUIs()
        updateVisibility()
    }

    fun setTextChangedCb(questionIndexChangedCb: ((Int) -> Unit)? = null, answerChangedCb: ((String) -> Unit)? = null) {
        this.questionIndexChangedCb = questionIndexChangedCb
        // Replaces any earlier answer handler; every answer edit goes through onAnswerChanged.
        binding.authenticationInputSecurityAnswer.setTextChangedCb { onAnswerChanged(this, answerChangedCb, it) }
    }

    companion object {
        @JvmStatic
        fun onSecurityWrapClick(view: AuthenticationInputSecurityQuestionView, clicked: View?) {
            view.showSecurityQuestionsDialog()
        }

        @JvmStatic
        fun onSecurityQuestionClick(view: AuthenticationInputSecurityQuestionView, clicked: View?) {
            view.showSecurityQuestionsDialog()
        }

        /** A question was picked in the dialog. */
        @JvmStatic
        fun onQuestionPicked(view: AuthenticationInputSecurityQuestionView, activity: FragmentActivity, questionIndex: Int): Unit {
            view.applySelectedQuestion(activity, questionIndex)
        }

        /** Typing an answer clears the error so isValidInput can pass again. */
        @JvmStatic
        fun onAnswerChanged(view: AuthenticationInputSecurityQuestionView, answerChangedCb: Function1<*, *>?, answer: String): Unit {
            view.setErr(null)
            // The callback arrives as Function1<*, *>, so it is cast back to a String-taking
            // function before being invoked. A null callback is skipped.
            @Suppress("UNCHECKED_CAST")
            (answerChangedCb as ((String) -> Any?)?)?.invoke(answer)
        }
    }
}
