package com.selsano.client.fragment;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;

/**
 * A fragment that loads its content with one Volley request at a time. The request still in
 * flight is cancelled with the view, so its response never reaches views that are gone.
 */
public abstract class RequestFragment extends Fragment {

    protected Request<?> request;

    @Override
    public void onDestroyView() {
        if (request != null) {
            request.cancel();
        }
        super.onDestroyView();
    }
}
