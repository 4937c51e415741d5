/*
 * Binds a list of Modal records to grid_view rows, showing each record's name, chapter number and
 * page, and opens PdfViewer with the record's link and name when a row is tapped. If an
 * AdmobAdsInit holds a loaded interstitial, the tap shows the ad first, and PdfViewer opens only
 * from the ad's dismissal or failure callback. Otherwise PdfViewer opens at once. The static
 * counters ChapterView.adCounted and adsCount are read and raised here, and they decide whether
 * another interstitial is requested.
 */
package com.solbetor.sschandnotes;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.ArrayList;

public class Adapter extends BaseAdapter {

    /**
     * Held by reference: ChapterView passes its own list, which it clears and refills on every
     * data change.
     */
    ArrayList<Modal> arrayList;
    Activity context;
    /**
     * May be null, because ChapterView only creates it when ads are "ON" and adCounted is below
     * adsCount.
     */
    private AdmobAdsInit admobAdsInit;

    public Adapter(ArrayList<Modal> arrayList, Activity context, AdmobAdsInit admobAdsInit) {
        this.arrayList = arrayList;
        this.context = context;
        this.admobAdsInit=admobAdsInit;

    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids follow list order and do not identify a record across
        // reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so no row is recycled.
        View view = LayoutInflater.from(context).inflate(R.layout.grid_view, parent, false);
        TextView chapterName = view.findViewById(R.id.chapterName);
        TextView chapterno = view.findViewById(R.id.chapterno);
        TextView chapterpage = view.findViewById(R.id.chapterpage);

        Modal modal = arrayList.get(position);
        chapterName.setText(modal.getName());
        // For example, getNo() returning 3 shows "Chapter: 3".
        chapterno.setText("Chapter: " + modal.getNo());
        chapterpage.setText("Page: " + modal.getPage());

        // The listener captures this row's modal, so every path below sends this record's link and
        // name to PdfViewer.
        view.setOnClickListener(v -> {


            // admobAdsInit is null when ads are off or the ad limit was reached
            if (admobAdsInit != null && admobAdsInit.getInterstitialAd() != null) {
                // The callback is set again on each tap, replacing any earlier one, and it holds
                // back the PdfViewer launch until the ad closes or fails to show.
                admobAdsInit.getInterstitialAd().setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // Cleared before any reload so the ad just shown is not offered again;
                        // loadAd refills the field later, from its own callback.
                        admobAdsInit.clearInterstitialAd();
                        // Worked through with adsCount 2: the first shown ad raises adCounted from
                        // 0 to 1, this check passes, and a new load raises it to 2. The next shown
                        // ad makes it 3, and no more loads follow.
                        if (ChapterView.adCounted<ChapterView.adsCount) {
                            admobAdsInit.loadAd(context);
                            ChapterView.adCounted++;
                        }

                        Intent intent = new Intent(context, PdfViewer.class);
                        intent.putExtra("link", modal.getLink());
                        intent.putExtra("name", modal.getName());
                        context.startActivity(intent);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError e) {
                        super.onAdFailedToShowFullScreenContent(e);

                        Log.d("adderr", e.toString());
                        admobAdsInit.clearInterstitialAd();

                        if (ChapterView.adCounted<ChapterView.adsCount) {
                            admobAdsInit.loadAd(context);
                            ChapterView.adCounted++;
                        }

                        Intent intent = new Intent(context, PdfViewer.class);
                        intent.putExtra("link", modal.getLink());
                        intent.putExtra("name", modal.getName());
                        context.startActivity(intent);
                    }
                });

                // show returns before the ad closes, so the counter is raised right after the
                // call, ahead of either callback.
                admobAdsInit.getInterstitialAd().show(context);
                ChapterView.adCounted++;
                Log.d("counted",String.valueOf(ChapterView.adCounted));

            } else {
                // With no AdmobAdsInit or no loaded ad, the viewer opens directly.
                Intent intent = new Intent(context, PdfViewer.class);
                intent.putExtra("link", modal.getLink());
                intent.putExtra("name", modal.getName());
                context.startActivity(intent);
            }


        });

        return view;
    }
}
