/*
 * Loads the current user's submitted images from a server and shows them in a grid, with an
 * optional deeplinked image opened in a popup afterwards. onCreateView picks the grid's column
 * count from the screen size class, then either starts DownloadImagesFromServer or shows a retry
 * dialog when offline. The download posts a form request off the main thread; onPostExecute parses
 * the JSON array into parallel per-item arrays held in fields, builds the RecyclerViewAdapter from
 * them and then starts openImageDeeplinkASYNC, which reads those same arrays. onResume and onPause
 * swap the host MainActivity's title and search box while this screen is showing.
 */
package keto.weightloss.diet.plan.imageSubmission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pnikosis.materialishprogress.ProgressWheel;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment for the image uploads page; the host activity is cast to MainActivity in onResume and
 * onPause.
 */
public class StagGridFragment extends Fragment {

    RecyclerView rView;
    Context mContext;
    String responseString = null;
    /**
     * mImageUrlList, mImageStatusList, userImage, userName, likes, likeflag, likes_list and
     * recipeIDs are parallel arrays: index i in each describes the same server item, and all are
     * reallocated together on every successful parse.
     */
    String[] mImageUrlList = null;
    String[] mImageStatusList = null;
    String[] userImage, userName, likes, likeflag;
    int[] likes_list;
    String[] recipeIDs;
    /**
     * Item count of the last parsed response; the list loaders copy exactly this many entries.
     */
    int length = 0;
    /**
     * Grid span count set by checkScreenSize, which must run before the GridLayoutManager is built
     * because the span is read only at construction.
     */
    int rowColumnValue = 0;
    ImageView imageview;
    /**
     * Image URL to open after loading; an empty string or null means none, and reloadFragment sets
     * null.
     */
    String deeplinkURL = "";
    private GridLayoutManager gridLayoutManager;
    AsyncTask mTask = null;
    ArrayList<String> imageUrlList, allItems = new ArrayList<String>(length);
    RecyclerViewAdapter rcAdapter;
    ArrayList<String> imageStatus = new ArrayList<String>(length);
    ProgressWheel progress_material;
    String screenSize,deviceScreenSize;
    /** The host's title and search box visibility from before onResume changed them. */
    CharSequence previousTitle;
    int previousSearchBoxVisibility;

    /**
     * The download is started before rView and deeplinkURL are assigned below, which works because
     * onPostExecute runs on the main thread only after this method has returned.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.stag_grid_fragment_layout, container, false);
        mContext = getActivity();


        progress_material = (ProgressWheel)rootView.findViewById(R.id.progress_wheel);

        // Sets rowColumnValue, for example 2 on a normal phone or 3 on a large tablet, before the
        // layout manager below reads it.
        checkScreenSize();
        if (BaseValues.isOnline(getContext(), true)) {
            new DownloadImagesFromServer().execute();
        }else{
            // The dialog's Retry button repeats this same online check and shows a fresh dialog
            // while still offline.
            makeAndShowDialogBox().show();
        }

        rView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        rView.setHasFixedSize(true);
        rView.setItemAnimator(new DefaultItemAnimator());
        gridLayoutManager = new GridLayoutManager(getContext(), rowColumnValue);

        rView.setLayoutManager(gridLayoutManager);

        try
        {
            // With no arguments, or no "imageurl" key, this either throws and is logged or leaves
            // null; either way no deeplink is opened later.
            deeplinkURL = getArguments().getString("imageurl");
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            BaseValues.logAnalytics("image upload", "My images page", BaseValues.simcountry, false);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return rootView;
    }
    /**
     * Only the size bits of screenLayout are compared, so density or orientation flags in the same
     * int do not affect the choice.
     */
    public void checkScreenSize() {
        // Pick grid column count from the screen size class

            switch (getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK) {
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    rowColumnValue = 3;
                    deviceScreenSize = "xlarge";
                    break;
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    rowColumnValue = 3;
                    deviceScreenSize = "large";
                    break;
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    rowColumnValue = 2;
                    deviceScreenSize = "normal";
                    break;
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    rowColumnValue = 2;
                    deviceScreenSize = "small";
                    break;

                case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
                    rowColumnValue = 3;
                    deviceScreenSize = "undefined";
                    break;
            }

    }
    /**
     * Builds but does not show the no-connection dialog; callers call show() on it.
     */
    public AlertDialog makeAndShowDialogBox() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setTitle(getString(R.string.no_connection))
                .setMessage(getString(R.string.no_internet))

                .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry re-checks connectivity and either starts a new download or
                        // recursively builds and shows another copy of this dialog.
                        if (BaseValues.isOnline(getContext(), true)) {
                            new DownloadImagesFromServer().execute();
                        }else{
                            makeAndShowDialogBox().show();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try
                        {
                            // Cancel and back-cancel both leave the screen through the activity's
                            // back handling; a detached fragment makes getActivity() null, which
                            // is caught here.
                            getActivity().onBackPressed();
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }


                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        try
                        {
                            getActivity().onBackPressed();
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });

        return alert.create();
    }


    /**
     * Copies the first length URLs into a new list and also replaces the imageUrlList field with
     * it. If length exceeds the array size, the exception is logged and an empty or partial list
     * is returned.
     */
    private ArrayList<String> imageLoader(String[] mImageUrl, int length) {

        imageUrlList = new ArrayList<>();

        try {
            imageUrlList.addAll(Arrays.asList(mImageUrl).subList(0, length));
        }catch (Exception e)
        {
            e.printStackTrace();
        }


        return imageUrlList;
    }

    /**
     * Same copying as imageLoader for the status strings, but into a local list only.
     */
    private ArrayList<String> imageStatusLoader(String[] mImageStatus, int length) {

        ArrayList<String> imageStatusList = new ArrayList<>();

        try
        {

            imageStatusList.addAll(Arrays.asList(mImageStatus).subList(0, length));
        }catch (Exception e)
        {
            e.printStackTrace();
        }


        return imageStatusList;
    }


    /**
     * Fetches and shows the images; the onPreExecute, doInBackground and onPostExecute steps run
     * in that order, with only doInBackground off the main thread.
     */
    private class DownloadImagesFromServer extends AsyncTask<Void, Void, String> {

        protected void onPreExecute()
        {
            try
            {
                progress_material.setVisibility(View.VISIBLE);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            super.onPreExecute();
        }
        @Override
        protected String doInBackground(Void... params) {

            String responseStr;
            String flag = "getuserimages";
            // Requests the "getuserimages" action for the id held in BaseValues.cookBkId.
            responseStr = uploadFile(BaseValues.cookBkId, flag);

            return responseStr;
        }

        /**
         * Sends userid and flag as a URL-encoded form POST and returns the body on status 200, an
         * error text otherwise, or null on an exception.
         */
        private String uploadFile(String userid, String flag) {

            try {

                responseString = null;
                HttpClient httpclient = new DefaultHttpClient();

                HttpPost httppost =
                        new HttpPost("https://cookbook.example/testing/image_processor_aws.php");

                List<NameValuePair> nameValuePairs = new ArrayList<>(2);

                nameValuePairs.add(new BasicNameValuePair("userid", userid));
                nameValuePairs.add(new BasicNameValuePair("flag", flag));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse response = httpclient.execute(httppost);
                /**** Checking response ****/
                int StatusCode = response.getStatusLine().getStatusCode();
                // A non-200 reply yields a plain text message rather than JSON, so onPostExecute's
                // parse of it fails and shows the no-uploads dialog.
                if (StatusCode == 200) {
                    HttpEntity r_entity = response.getEntity();
                    // responseString is cleared first, so an exception returns null, on a reload
                    // too.
                    responseString = EntityUtils.toString(r_entity);
                } else
                    responseString = "Error occurred! Http Status Code: "
                            + StatusCode;

            } catch (ClientProtocolException e) {

                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return responseString;

        }

        /**
         * A failed parse shows the no-uploads dialog; a successful one builds the adapter. Either
         * way the progress wheel is hidden and a deeplink attempt follows.
         */
        protected void onPostExecute(String result) {

            boolean loaded = false;
            try
            {

                // An empty array "[]" parses without error, giving length 0 and an empty grid with
                // no dialog.
                JSONArray jsonarray = new JSONArray(result);
                    length = jsonarray.length();
                    mImageUrlList = new String[length];
                    mImageStatusList = new String[length];
                    userImage = new String[length];
                    userName = new String[length];
                    likes = new String[length];
                    likes_list = new int[length];
                    likeflag = new String[length];
                    recipeIDs = new String[length];

                    // Each object must have all seven string keys; one missing key throws and
                    // sends the whole response to the no-uploads dialog, discarding items already
                    // read.
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        String url = jsonobject.getString("img");
                        String statusStr = jsonobject.getString("status");
                        mImageUrlList[i] = url;
                        mImageStatusList[i] = statusStr;
                        userImage[i] = jsonobject.getString("userimage");
                        userName[i] = jsonobject.getString("username");
                        likes[i] = jsonobject.getString("likes");
                        recipeIDs[i] = jsonobject.getString("recipecode");
                        likeflag[i] = jsonobject.getString("likeflag");
                    }
                    // Set only after every item parsed, so a partial response never reaches the
                    // adapter.
                    loaded = true;

            }
            catch (Exception e)
            {
                // Reached for a null result, the error-status text, or malformed JSON; both OK and
                // cancel leave the screen.
                try
                {
                    new android.app.AlertDialog.Builder(getActivity())
                            .setTitle(R.string.no_image_uploads)
                            .setMessage(R.string.hint_image_upload)

                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog)
                                {
                                    try
                                    {
                                        getActivity().onBackPressed();
                                    }catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    try
                                    {
                                        getActivity().onBackPressed();
                                    }catch (Exception e1)
                                    {
                                        e1.printStackTrace();
                                    }


                                }
                            }).show();
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
            }


            if (loaded) {
                try
                {
                    allItems = imageLoader(mImageUrlList, length);
                    imageStatus = imageStatusLoader(mImageStatusList,length);
                    // The adapter keeps a reference to this fragment and receives both the copied
                    // lists and the raw arrays.
                    rcAdapter = new RecyclerViewAdapter(getActivity(), allItems,imageStatus,mImageUrlList, userImage, userName, likes, likeflag, deviceScreenSize, likes_list,recipeIDs,StagGridFragment.this);
                    rView.setAdapter(rcAdapter);
                }catch (Exception e) {
                    // Adapter setup failures are ignored
                }
            }

            try
            {
                progress_material.setVisibility(View.GONE);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                // Runs even when loading failed; openImageDeeplink then finds no match or catches
                // the error.
                new openImageDeeplinkASYNC().execute();
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }
    /**
     * Re-runs the whole download and rebuilds the adapter; deeplinkURL is cleared, so a
     * deeplinked image does not open again after a reload.
     */
    public void reloadFragment()
    {
        deeplinkURL = null;
        new DownloadImagesFromServer().execute();
    }
    /**
     * Finds the first URL equal to imageUrlParam and opens that single item in the adapter's
     * popup, passing its grid index. For URLs [a, b, c] and "b", position becomes 1 and each list
     * passed holds only index 1's values.
     */
    public void openImageDeeplink(String imageUrlParam)
    {
        try
        {
            // 1000 marks that no matching URL was found.
            int position = 1000;
            for(int i=0;i<mImageUrlList.length;i++)
            {
                if (mImageUrlList[i].equals(imageUrlParam))
                {
                    position =  i;
                    break;
                }
            }
            if (position != 1000) {
                ArrayList<String> mImageUrlListnew = new ArrayList<>();
                mImageUrlListnew.add(mImageUrlList[position]);
                ArrayList<String> userImagenew = new ArrayList<>();
                userImagenew.add(userImage[position]);
                ArrayList<String> userNamenew = new ArrayList<>();
                userNamenew.add(userName[position]);
                ArrayList<String> likesnew = new ArrayList<>();
                likesnew.add(likes[position]);

                // Requires rcAdapter to exist; if loading failed it is null or stale, and the
                // exception is caught below.
                rcAdapter.rcv.imagePopupWindow(mImageUrlListnew, mContext, userImagenew, userNamenew, likesnew,position);
            }


        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Runs the deeplink check once the download has finished, from its own onPostExecute on the
     * main thread.
     */
    private class openImageDeeplinkASYNC extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {

            new Thread() {
                public void run() {

                    try
                    {
                        Thread.sleep(2000);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }.start();
            return "";
        }


        /**
         * deeplinkURL is null after reloadFragment and empty when no argument was given; both skip
         * the popup.
         */
        protected void onPostExecute(String result) {
            if(deeplinkURL!=null) {
                if (!deeplinkURL.equals("")) {
                    openImageDeeplink(deeplinkURL);
                }
            }

        }

    }

    @Override
    public void onResume() {
        try
        {

            // The current search box visibility and title are saved before being changed so that
            // onPause can put them back.
            previousSearchBoxVisibility = ((MainActivity)getActivity()).mSearchBox.getVisibility();
            previousTitle = getActivity().getTitle();
            ((MainActivity)getActivity()).toolbar.setVisibility(View.VISIBLE);
            ((MainActivity)getActivity()).mSearchBox.setVisibility(View.GONE);
            ((MainActivity)getActivity()).navigationView.getMenu().findItem(R.id.nav_imageUploads).setChecked(true);
            getActivity().setTitle(getString(R.string.imageupload_title));
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        super.onResume();
    }

    /** Puts back the title and search box that onResume changed, when this screen leaves. */
    @Override
    public void onPause() {
        super.onPause();
        // previousTitle stays null if onResume failed before saving it, and then nothing is
        // restored.
        if (previousTitle != null) {
            getActivity().setTitle(previousTitle);
            ((MainActivity) getActivity()).mSearchBox.setVisibility(previousSearchBoxVisibility);
        }
    }
}
