// Stand-in for saki4510t's libcommon (com.serenegiant:common, not served by any registry):
// com.serenegiant.dialog.MessageDialogFragment, only the members the app calls.
package com.serenegiant.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A dialog that explains why permissions are needed. OK reports result=true and Cancel (or
 * dismissing it) result=false to the hosting activity's onMessageDialogResult, together with the
 * request code and the permissions; the activity then asks the system for them.
 */
public class MessageDialogFragment extends DialogFragment {

    public interface MessageDialogListener {
        void onMessageDialogResult(MessageDialogFragment dialog, int requestCode, String[] permissions, boolean result);
    }

    private static final String ARG_REQUEST_CODE = "requestCode";
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_PERMISSIONS = "permissions";

    private MessageDialogListener mDialogListener;
    private boolean resultSent;

    public static MessageDialogFragment showDialog(FragmentActivity parent, int requestCode,
                                                   @StringRes int idTitle, @StringRes int idMessage,
                                                   @NonNull String[] permissions) {
        MessageDialogFragment dialog = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_REQUEST_CODE, requestCode);
        args.putInt(ARG_TITLE, idTitle);
        args.putInt(ARG_MESSAGE, idMessage);
        args.putStringArray(ARG_PERMISSIONS, permissions);
        dialog.setArguments(args);
        dialog.show(parent.getSupportFragmentManager(), MessageDialogFragment.class.getSimpleName());
        return dialog;
    }

    /**
     * Only the host Context is taken as the listener in this stub, and a host that does not
     * implement MessageDialogListener fails the cast with ClassCastException; libcommon's version
     * also tries the target and parent fragments before throwing ClassCastException.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The hosting activity receives the result.
        mDialogListener = (MessageDialogListener) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        return new AlertDialog.Builder(requireActivity())
                .setTitle(args.getInt(ARG_TITLE))
                .setMessage(args.getInt(ARG_MESSAGE))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendResult(true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendResult(false);
                    }
                })
                .create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        sendResult(false);
    }

    private void sendResult(boolean result) {
        if (resultSent) {
            return;
        }
        resultSent = true;
        Bundle args = requireArguments();
        mDialogListener.onMessageDialogResult(this, args.getInt(ARG_REQUEST_CODE),
                args.getStringArray(ARG_PERMISSIONS), result);
    }
}
