package com.daldarix.playerapp.views.customviews;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldarix.playerapp.R;

/**
 * Dialog that hosts any fragment as its content. The content fragment receives the given arguments
 * and can hand data back to the host screen through sendCustomData; the host is told when the
 * dialog goes away, by the tag it was shown with.
 */
public class CustomFragmentDialog extends DialogFragment {
    private Fragment mContent;
    private DialogParentInterface mParent;

    public interface DialogParentInterface {
        void customDialogDismissed(String dialogTag);

        void sendCustomData(Bundle bundle);
    }

    public static CustomFragmentDialog getInstance(Fragment content, Bundle args, DialogParentInterface parent) {
        CustomFragmentDialog dialog = new CustomFragmentDialog();
        if (args != null) content.setArguments(args);
        dialog.mContent = content;
        dialog.mParent = parent;
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_custom_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mContent != null && savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.flDialogContent, mContent).commitNow();
        }
    }

    /** Passes data from the content fragment to the host screen. */
    public void sendCustomData(Bundle bundle) {
        if (mParent != null) mParent.sendCustomData(bundle);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mParent != null) mParent.customDialogDismissed(getTag());
    }
}
