/*
 * Shows a fixed two-row list for an about screen. The RecyclerView overrides hand off to
 * createAboutViewHolder and bindAboutItem, which inflate a single-text row. Based on the row's
 * position, bindAboutItem sets the row's label and a click action that opens an outside page. Row
 * 0 opens a web page through ACTION_VIEW, and row 1 opens the app's store listing, found from the
 * package name. The item count and the switch cases must change together.
 */
package com.syredor.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import se.helloplayer.R;

public class AboutAdapter extends RecyclerView.Adapter{

    /**
     * Finds the title TextView once per inflated row, so binding a recycled row needs no further
     * view lookups.
     */
    public static class AboutViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public AboutViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Inflates with the parent but with attachToRoot false: the layout params come from the
     * RecyclerView, and the RecyclerView attaches the row itself.
     */
    public AboutViewHolder createAboutViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_about, parent, false);
        return new AboutViewHolder(view);
    }

    public void bindAboutItem(AboutViewHolder holder, int position) {
        // Takes the context from the row view so the click handlers below can start activities
        // from it.
        final Context context = holder.itemView.getContext();
        switch (position) {
            case 0: {
                holder.titleView.setText("Privacy Policy");
                holder.titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = "https://privacy-policy.example";
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        context.startActivity(i);
                    }
                });
            } break;
            case 1: {
                holder.titleView.setText("Rate us");
                holder.titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String appId = context.getPackageName();
                        Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id="+appId));
                        // The market scheme is handled by an installed store app. If none is
                        // installed, startActivity throws ActivityNotFoundException and the catch
                        // opens the same listing as a web page, using the same package id.
                        try {
                            context.startActivity(rateIntent);
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id="+appId)));
                        }
                    }
                });
            } break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createAboutViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because every holder comes from createAboutViewHolder through
        // onCreateViewHolder above.
        bindAboutItem((AboutViewHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        // Two rows, matching switch cases 0 and 1 in bindAboutItem.
        return 2;
    }
}
