/*
 * Shows a dialog with no title bar whose whole content is a vertical, divider-separated list
 * filled by AboutAdapter.
 */
package com.syredor.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syredor.adapter.AboutAdapter;
import com.syredor.view.DividerItemDecoration;

import se.helloplayer.R;

public class RecyclerDialogFragment
    extends DialogFragment
{
    @Override
    public void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which happens after onCreate, so the
        // style is set here.
        setStyle(STYLE_NO_TITLE, R.style.Theme_AppCompat_Dialog_Alert);
    }

    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater,
                              @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment attaches the returned view itself; the cast
        // holds only while the layout's root is a RecyclerView.
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.recycler_view, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.divider)));
        list.setAdapter(new AboutAdapter());
        return list;
    }
}
