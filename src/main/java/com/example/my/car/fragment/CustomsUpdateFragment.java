/*
 * Builds an alert dialog from the arguments set in newInstance, so the dialog can be rebuilt from
 * its Bundle when the fragment is recreated.
 */
package com.example.my.car.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.example.my.car.BuildConfig;
import com.example.my.car.bean.VersionBean;

/**
 * Offers the newer version when the server's version code is above the installed one, else
 * shows the message. Closing the dialog closes the screen under it.
 */
public class CustomsUpdateFragment extends DialogFragment {

    public static CustomsUpdateFragment newInstance(VersionBean model, String message) {
        CustomsUpdateFragment fragment = new CustomsUpdateFragment();
        Bundle args = new Bundle();
        // VersionBean and its DataBean are both Serializable, which is what lets the whole model
        // go into the Bundle.
        args.putSerializable("model", model);
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        VersionBean model = (VersionBean) getArguments().getSerializable("model");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // This branch needs the model, its data and a higher code. For example, a server code of
        // 12 against an installed 11 offers the download, while 11 against 11, or a missing data
        // object, falls to the message branch.
        if (model != null && model.getData() != null && model.getData().getVersion_code() > BuildConfig.VERSION_CODE) {
            final VersionBean.DataBean data = model.getData();
            builder.setTitle("发现新版本 " + data.getVersion_name())
                    .setMessage(data.getContent())
                    .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Hands the download address to whichever app handles ACTION_VIEW for
                            // that URI.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getDownload_url())));
                        }
                    })
                    .setNegativeButton("以后再说", null);
        } else {
            builder.setMessage(getArguments().getString("message")).setPositiveButton("确定", null);
        }
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // getActivity can be null once the fragment is detached, so the finish call is skipped in
        // that case.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
