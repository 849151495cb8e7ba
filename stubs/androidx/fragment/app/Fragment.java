// Stand-in for androidx.fragment.app.Fragment. A platform fragment (Host) carries it through
// android.app.FragmentManager and hands each lifecycle call on; getActivity() gives the hosting AppCompatActivity as AndroidX does.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.app.AppCompatActivity;

public class Fragment {

    public final Host host = new Host(this);

    /**
     * Host passes on only the callbacks below. onViewCreated, onDestroyView, onSaveInstanceState
     * and onActivityResult never reach the wrapped Fragment, which has no such methods in this
     * stub, unlike AndroidX.
     */
    public static class Host extends android.app.Fragment {
        public final Fragment owner;

        /** Used only when the platform restores a saved host: it then carries a blank fragment. */
        public Host() {
            this(new Fragment());
        }

        public Host(Fragment owner) {
            this.owner = owner;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            owner.onAttach(context);
        }

        @Override
        public void onCreate(Bundle state) {
            super.onCreate(state);
            owner.onCreate(state);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return owner.onCreateView(inflater, container, state);
        }

        @Override
        public void onActivityCreated(Bundle state) {
            super.onActivityCreated(state);
            owner.onActivityCreated(state);
        }

        @Override
        public void onStart() {
            super.onStart();
            owner.onStart();
        }

        @Override
        public void onResume() {
            super.onResume();
            owner.onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
            owner.onPause();
        }

        @Override
        public void onStop() {
            super.onStop();
            owner.onStop();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            owner.onDestroy();
        }

        @Override
        public void onDetach() {
            super.onDetach();
            owner.onDetach();
        }
    }

    public void onAttach(Context context) {
        Activity activity = host.getActivity();
        if (activity != null) {
            onAttach(activity);
        }
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle state) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return null;
    }

    public void onActivityCreated(Bundle state) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public AppCompatActivity getActivity() {
        // Throws ClassCastException when the host activity is not an AppCompatActivity. AndroidX's
        // getActivity returns a FragmentActivity.
        return (AppCompatActivity) host.getActivity();
    }

    public Context getContext() {
        return host.getContext();
    }

    public Bundle getArguments() {
        return host.getArguments();
    }

    public void setArguments(Bundle args) {
        host.setArguments(args);
    }

    public boolean isAdded() {
        return host.isAdded();
    }

    public boolean isDetached() {
        return host.isDetached();
    }

    public boolean isVisible() {
        return host.isVisible();
    }

    public View getView() {
        return host.getView();
    }

    public Resources getResources() {
        return host.getResources();
    }

    public String getString(int id) {
        return host.getString(id);
    }

    public CharSequence getText(int id) {
        return host.getText(id);
    }

    public LayoutInflater getLayoutInflater(Bundle state) {
        return host.getActivity().getLayoutInflater();
    }

    public void startActivity(Intent intent) {
        host.startActivity(intent);
    }
}
