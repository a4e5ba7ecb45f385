/*
 * Unlike the support library's Fragment, which has its own lifecycle driven by the support
 * FragmentManager, this one is a platform android.app.Fragment, managed by the activity's platform
 * FragmentManager.
 */
package android.support.v4.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's Fragment, handing on to the platform's
 * android.app.Fragment.
 */
public class Fragment extends android.app.Fragment {
    /** The arguments. */
    public Bundle q;
    /** The host while attached. */
    public h C;

    /** onCreate. */
    public void a(Bundle savedInstanceState) {
    }

    /** onCreateView. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onActivityCreated. */
    public void c(Bundle savedInstanceState) {
    }

    /** Sets the arguments. */
    public final void e(Bundle args) {
        setArguments(args);
    }

    public final String a(int resId) {
        return getString(resId);
    }

    public final Context h() {
        return getActivity();
    }

    public final h i() {
        return (h) getActivity();
    }

    public final Resources j() {
        return getResources();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        C = (h) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        C = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        q = getArguments();
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        c(savedInstanceState);
    }
}
