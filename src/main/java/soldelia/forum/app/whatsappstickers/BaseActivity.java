/*
 * Sticker-screen base that adds nothing to the app's BaseActivity except a reusable message
 * dialog. newInstance stores the title resource and the message in the fragment arguments, so both
 * survive the fragment being recreated, and onCreateDialog reads them back.
 */
package soldelia.forum.app.whatsappstickers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import soldelia.forum.app.R;

/**
 * Base of the sticker screens. MessageDialogFragment shows a title and message with one OK
 * button, for errors such as a pack that cannot be loaded.
 */
public abstract class BaseActivity extends soldelia.forum.app.BaseActivity {

    public static final class MessageDialogFragment extends DialogFragment {
        private static final String ARG_TITLE_ID = "title_id";
        private static final String ARG_MESSAGE = "message";

        /**
         * Use this instead of the constructor so the values go into the arguments; a titleId of 0
         * means no title.
         */
        public static DialogFragment newInstance(int titleId, String message) {
            DialogFragment fragment = new MessageDialogFragment();
            Bundle arguments = new Bundle();
            arguments.putInt(ARG_TITLE_ID, titleId);
            arguments.putString(ARG_MESSAGE, message);
            fragment.setArguments(arguments);
            return fragment;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            Bundle arguments = getArguments();
            // Missing arguments fall back to 0 and null. A title of 0 is left unset below, and a
            // null message is passed to the builder as is.
            int titleId = arguments != null ? arguments.getInt(ARG_TITLE_ID) : 0;
            String message = arguments != null ? arguments.getString(ARG_MESSAGE) : null;

            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                    .setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton(R.string.xd_general_ok, (dialog, which) -> onButtonClick(this, dialog, which));
            if (titleId != 0) {
                builder.setTitle(titleId);
            }
            return builder.create();
        }

        public static void onButtonClick(MessageDialogFragment fragment, DialogInterface dialog, int which) {
            // Dismissing through the fragment, not only the dialog, also removes the fragment from
            // its manager.
            fragment.dismiss();
        }
    }
}
