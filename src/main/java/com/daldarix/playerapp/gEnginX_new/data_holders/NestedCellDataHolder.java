/*
 * Pairs each bucket of a nested input component with its name, its size and a data holder for that
 * bucket's options. createNestedCellArray reads bucket definitions and one flat option list, from
 * the tags or from page data. It cuts the list into consecutive slices by bucket size and wraps
 * each slice in a radio or checkbox holder. It then zips these holders with the bucket names and
 * sizes.
 */
package com.daldarix.playerapp.gEnginX_new.data_holders;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.gEnginX_new.data_parser.ComponentParser;

import java.util.ArrayList;
import java.util.HashMap;

public class NestedCellDataHolder {

    private String bucketText;
    private int bucketSize;
    private DynamicViewDataHolder nestedCellData;

    /**
     * Leaves every field unset: null text, zero size and a null holder. createNestedCellArray then
     * fills them through the setters.
     */
    public NestedCellDataHolder() {

    }

    public NestedCellDataHolder(String bucketText, int bucketSize, DynamicViewDataHolder nestedCellData) {

        this.bucketText = bucketText;
        this.bucketSize = bucketSize;
        this.nestedCellData = nestedCellData;

    }


    public String getBucketText() {
        return bucketText;
    }

    public void setBucketText(String bucketText) {
        this.bucketText = bucketText;
    }

    public int getBucketSize() {
        return bucketSize;
    }

    public void setBucketSize(int bucketSize) {
        this.bucketSize = bucketSize;
    }

    public DynamicViewDataHolder getNestedCellData() {
        return nestedCellData;
    }

    public void setNestedCellData(DynamicViewDataHolder nestedCellData) {
        this.nestedCellData = nestedCellData;
    }

    /**
     * Each tag value is either an array used directly or a string naming a key in jsonPageData.
     * Each stage catches its own exceptions, so the result holds whatever was built before a
     * failure, possibly an empty list.
     */
    public static ArrayList<NestedCellDataHolder> createNestedCellArray(HashMap<String, JsonElement> mapTags, JsonObject jsonPageData) {

        ArrayList<NestedCellDataHolder> nestedCellDataHolders = new ArrayList<>();
        ArrayList<Integer> bucketSizes = new ArrayList<>();
        ArrayList<String> bucketTexts = new ArrayList<>();
        ArrayList<DynamicViewDataHolder> dvdHolders = new ArrayList<>();

        //Buckets are same, irrespective of the type of nested cell component
        JsonArray pageBuckets = new JsonArray();
        try {
            // A missing buckets tag throws a NullPointerException here. The outer catch absorbs
            // it, which leaves no buckets and so no cells.
            if (mapTags.get(ComponentParser.KEY_BUCKETS).isJsonPrimitive()) {
                String tag_bkts = mapTags.get(ComponentParser.KEY_BUCKETS).getAsString();
                // Drops the first and last character to form the lookup key, so '{levels}' becomes
                // 'levels'. A tag shorter than two characters throws, and the outer catch absorbs
                // it.
                tag_bkts = tag_bkts.substring(1, tag_bkts.length() - 1);
                try {
                    // If the key is absent or its value is not an array, pageBuckets stays empty.
                    pageBuckets = jsonPageData.get(tag_bkts).getAsJsonArray();
                } catch (Exception e) {

                }
            } else if (mapTags.get(ComponentParser.KEY_BUCKETS).isJsonArray()) {
                pageBuckets = mapTags.get(ComponentParser.KEY_BUCKETS).getAsJsonArray();
            }
            for (int i = 0; i < pageBuckets.size(); i++) {
                // Each bucket must be an object with an integer 'size' and a string 'name'. A bad
                // entry stops the loop, but buckets read before it are kept.
                JsonObject bkt = pageBuckets.get(i).getAsJsonObject();
                // Both fields are read before either is added, so bucketSizes and bucketTexts
                // stay the same length.
                int bktSize = bkt.get("size").getAsInt();
                String bktName = bkt.get("name").getAsString();
                bucketSizes.add(bktSize);
                bucketTexts.add(bktName);
            }
        } catch (Exception e) {

        }



        JsonArray pageBuckets1 = new JsonArray();
        try {
            // Options are resolved the same way as buckets, into one flat array that all buckets
            // share.
            if (mapTags.get(ComponentParser.KEY_DATA).isJsonPrimitive()) {
                String tag_bkts = mapTags.get(ComponentParser.KEY_DATA).getAsString();
                tag_bkts = tag_bkts.substring(1, tag_bkts.length() - 1);
                try {
                    pageBuckets1 = jsonPageData.get(tag_bkts).getAsJsonArray();
                } catch (Exception e) {

                }
            } else if (mapTags.get(ComponentParser.KEY_DATA).isJsonArray()) {
                pageBuckets1 = mapTags.get(ComponentParser.KEY_DATA).getAsJsonArray();
            }
            // Only input-radiobutton and input-checkbox produce holders. Any other value leaves
            // dvdHolders empty, and a missing type key throws and is absorbed.
            switch (mapTags.get(ComponentParser.KEY_NESTED_TYPE).getAsString()) {
                case "input-radiobutton": {
                    ArrayList<String> optionsRb  = new ArrayList<>();
                    int i = 0;
                    for (i = 0;i < pageBuckets1.size();i++){
                        optionsRb.add(pageBuckets1.get(i).getAsString());
                    }
                    int traversedRb = 0;
                    // Slices are taken in order, so sizes [2,3] over options [a,b,c,d,e] give
                    // [a,b] then [c,d,e]. Options beyond the total size are dropped. A total
                    // larger than the option count makes subList throw, which ends the loop but
                    // keeps the earlier slices.
                    for (i = 0;i < bucketSizes.size();i++){
                        // Copying the subList gives each holder its own list instead of a view
                        // into optionsRb.
                        ArrayList<String> sub = new ArrayList<>(optionsRb.subList(traversedRb,bucketSizes.get(i) + traversedRb));
                        traversedRb = traversedRb + bucketSizes.get(i);
                        InputRadioDataHolder radioButtonDataHolder = new InputRadioDataHolder(sub);
                        dvdHolders.add(radioButtonDataHolder);
                    }
                    break;
                }
                case "input-checkbox": {
                    ArrayList<String> optionsCb  = new ArrayList<>();
                    int i = 0;
                    for (i = 0;i < pageBuckets1.size();i++){
                        optionsCb.add(pageBuckets1.get(i).getAsString());
                    }
                    int traversedCb = 0;
                    // Uses the same in-order slicing as the radio case, but feeds checkbox
                    // holders.
                    for (i = 0;i < bucketSizes.size();i++){
                        ArrayList<String> sub1 = new ArrayList<>(optionsCb.subList(traversedCb,bucketSizes.get(i) + traversedCb));
                        traversedCb = traversedCb + bucketSizes.get(i);
                        InputCheckboxDataHolder checkboxDataHolder = new InputCheckboxDataHolder(sub1);
                        dvdHolders.add(checkboxDataHolder);
                    }
                    break;
                }
            }


        } catch (Exception e) {

        }

        try {
            // dvdHolders gets one entry per bucket that received a slice, added in bucket order,
            // so index i also addresses bucketSizes and bucketTexts.
            for (int i = 0; i < dvdHolders.size(); i++) {
                NestedCellDataHolder nestedCellDataHolder = new NestedCellDataHolder();
                nestedCellDataHolder.setNestedCellData(dvdHolders.get(i));
                nestedCellDataHolder.setBucketSize(bucketSizes.get(i));
                nestedCellDataHolder.setBucketText(bucketTexts.get(i));
                nestedCellDataHolders.add(nestedCellDataHolder);
            }

        } catch (Exception e) {
            // A failure here discards the partial list and returns null, whereas the earlier
            // stages fall back to empty data.
            nestedCellDataHolders = null;
        }
        return nestedCellDataHolders;
    }
}
