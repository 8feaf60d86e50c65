/*
 * Prompt offering to bind now or later: "now" swaps the dialog to the BindAll screen inside the
 * same NewMainDialogActivity, and "later" closes the host activity.
 */
package com.cynelin.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynelin.sdk.activity.NewMainDialogActivity;
import com.cynelin.utils.RUtils;

public class LoginBandTipsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(RUtils.getLayout(context, "eg_bind_tips"), container, false);
        view.findViewById(RUtils.getId(context, "eg_bind_tips_now")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getInstance returns null once the dialog activity has been destroyed, so this
                // assumes the fragment is hosted by the live instance.
                NewMainDialogActivity.getInstance().createFragmentForDialog("BindAll");
            }
        });
        view.findViewById(RUtils.getId(context, "eg_bind_tips_later")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling done, so no bind result is reported for "later".
                context.finish();
            }
        });
        return view;
    }
}
