package com.garlania.PlasticSurg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * User Custom Dialog for video preview, to save record or not to save record or re record video
 * A simple {@link Fragment} subclass.
 * The fragment shown in R.id.container must implement the
 * {@link ListDialogFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link ListDialogFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ListDialogFragment extends DialogFragment {

    private OnFragmentInteractionListener mListener;

    public ListDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ListDialogFragment.
     */

    public static ListDialogFragment newInstance() {
        return new ListDialogFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is the fragment in R.id.container, not the activity; that fragment must
        // implement OnFragmentInteractionListener or this cast throws a ClassCastException.
        Fragment currentFragment =
                getActivity().getFragmentManager().findFragmentById(R.id.container);
        mListener = (OnFragmentInteractionListener) currentFragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int item);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The index passed to the listener follows this order: 0 save, 1 re-record, 2 cancel.
        final CharSequence[] items = {getString(R.string.save), getString(R.string.re_record), getString(R.string.cancel)};
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity())
                .setTitle("")
                .setCancelable(false)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // The listener is told first, before the dialog closes.
                        mListener.onFragmentInteraction(item);
                        getDialog().dismiss();
                        ListDialogFragment.this.dismiss();
                    }
                });
        return dialogBuilder.create();
    }
}
