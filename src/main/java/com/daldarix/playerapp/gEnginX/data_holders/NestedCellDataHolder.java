/*
 * Represents one bucket of a nested component: a label, a size and the data holder for the input
 * drawn in that bucket. The static builder reads the bucket descriptions and a flat data list from
 * tag values. Each is taken either inline as a JSON array or, when the tag is a primitive, from
 * the page data under the key wrapped inside it. For checkbox and radio-button types it cuts the
 * flat option list into one chunk per bucket; for edit-text it builds one holder per data entry.
 * It then pairs holder i with bucket i. Parse errors are caught and yield fewer or no cells, while
 * a holder with no matching bucket makes it return null.
 */
package com.daldarix.playerapp.gEnginX.data_holders;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.gEnginX.data_parser.ComponentParserManager;

import java.util.ArrayList;
import java.util.HashMap;

public class NestedCellDataHolder {

    private String bucketText;
    /**
     * For checkbox and radio-button cells this equals the number of options cut into the cell; for
     * edit-text cells it is just the size of the bucket at the same index.
     */
    private int bucketSize;
    private DynamicViewDataHolder nestedCellData;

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
     * Reads KEY_BUCKETS, KEY_DATA and KEY_NESTED_TYPE from mapTags. It returns an empty list when
     * nothing could be built, and null only when the final pairing fails.
     */
    public static ArrayList<NestedCellDataHolder> createNestedCellArray(HashMap<String, JsonElement> mapTags, JsonObject jsonPageData) {

        ArrayList<NestedCellDataHolder> nestedCellDataHolders = new ArrayList<>();
        ArrayList<Integer> bucketSizes = new ArrayList<>();
        ArrayList<String> bucketTexts = new ArrayList<>();
        ArrayList<DynamicViewDataHolder> dvdHolders = new ArrayList<>();

        JsonArray pageBuckets = new JsonArray();
        try {
            // A primitive tag is a wrapped key into the page data; an array tag holds the buckets inline
            if (mapTags.get(ComponentParserManager.KEY_BUCKETS).isJsonPrimitive()) {
                String tag_bkts = mapTags.get(ComponentParserManager.KEY_BUCKETS).getAsString();
                // Drops the first and last characters to get the page-data key, so a
                // five-character tag keeps its middle three. A tag shorter than two characters
                // makes substring throw, and the outer catch leaves no buckets.
                tag_bkts = tag_bkts.substring(1, tag_bkts.length() - 1);
                try {
                    // A missing key or a non-array value is swallowed here, so pageBuckets stays
                    // empty and no buckets are read.
                    pageBuckets = jsonPageData.get(tag_bkts).getAsJsonArray();
                } catch (Exception ignored) {
                }
            } else if (mapTags.get(ComponentParserManager.KEY_BUCKETS).isJsonArray()) {
                pageBuckets = mapTags.get(ComponentParserManager.KEY_BUCKETS).getAsJsonArray();
            }

            for (int i = 0; i < pageBuckets.size(); i++) {
                // Each bucket must be an object with an integer "size" and a string "name"; the
                // first bad entry throws into the outer catch, and reading stops there with the
                // earlier buckets kept.
                JsonObject bkt = pageBuckets.get(i).getAsJsonObject();
                bucketSizes.add(bkt.get("size").getAsInt());
                bucketTexts.add(bkt.get("name").getAsString());
            }

        } catch (Exception e) {

        }

        // The flat data list is resolved from KEY_DATA exactly as the buckets were: a wrapped
        // page-data key or an inline array.
        JsonArray pageBuckets1 = new JsonArray();
        try {
            if (mapTags.get(ComponentParserManager.KEY_DATA).isJsonPrimitive()) {
                String tag_bkts = mapTags.get(ComponentParserManager.KEY_DATA).getAsString();
                tag_bkts = tag_bkts.substring(1, tag_bkts.length() - 1);
                try {
                    pageBuckets1 = jsonPageData.get(tag_bkts).getAsJsonArray();
                } catch (Exception ignored) {
                }
            } else if (mapTags.get(ComponentParserManager.KEY_DATA).isJsonArray()) {
                pageBuckets1 = mapTags.get(ComponentParserManager.KEY_DATA).getAsJsonArray();
            }

            // If the nested-type tag is absent, mapTags.get returns null and this call throws; the
            // catch then leaves dvdHolders empty. A type not listed below also produces no
            // holders.
            switch (mapTags.get(ComponentParserManager.KEY_NESTED_TYPE).getAsString()) {
                case "input-checkbox":
                    ArrayList<String> optionsCb = new ArrayList<>();

                    for (int i = 0; i < pageBuckets1.size(); i++) {
                        // Every data entry must be a JSON primitive read as a string; any other
                        // entry throws, and no holders are built.
                        optionsCb.add(pageBuckets1.get(i).getAsString());
                    }
                    // Split the flat option list into consecutive chunks, one per bucket
                    int traversedCb = 0;
                    for (int i = 0; i < bucketSizes.size(); i++) {
                        // Cuts a chunk of bucketSizes.get(i) options starting after all the
                        // earlier chunks. For example, sizes [2, 3] and options a..e give [a, b]
                        // and [c, d, e]. If the sizes add up to more than the options, subList
                        // throws and the chunks already built are kept. Options past the total
                        // size are ignored. The chunk is copied into its own list so it does not
                        // depend on optionsCb.
                        ArrayList<String> sub1 = new ArrayList<>(optionsCb.subList(traversedCb, bucketSizes.get(i) + traversedCb));
                        traversedCb += bucketSizes.get(i);
                        CheckboxDataHolder checkboxDataHolder = new CheckboxDataHolder(sub1);
                        dvdHolders.add(checkboxDataHolder);
                    }

                    break;

                case "input-radiobutton":
                    ArrayList<String> optionsRb = new ArrayList<>();

                    for (int i = 0; i < pageBuckets1.size(); i++) {
                        optionsRb.add(pageBuckets1.get(i).getAsString());
                    }
                    int traversedRb = 0;
                    for (int i = 0; i < bucketSizes.size(); i++) {
                        // Same chunking as the checkbox case: a running offset, one copied chunk
                        // per bucket, and a throw once the sizes run past the available options.
                        ArrayList<String> sub = new ArrayList<>(optionsRb.subList(traversedRb, bucketSizes.get(i) + traversedRb));
                        traversedRb += bucketSizes.get(i);
                        RadioButtonDataHolder radioButtonDataHolder = new RadioButtonDataHolder(sub);
                        dvdHolders.add(radioButtonDataHolder);
                    }

                    break;

                // Grid, colour-palette and toggle-list types build no holders here, so for them
                // the returned list is empty.
                case "input-grid":
                    break;

                case "input-edit-text":
                    // Builds one holder per data entry rather than per bucket, so bucket sizes do
                    // not split the data. Each entry must be an object with string values for all
                    // four keys, or the catch stops the loop with the earlier holders kept.
                    for (int i = 0; i < pageBuckets1.size(); i++) {
                        JsonObject aBkt = pageBuckets1.get(i).getAsJsonObject();
                        EditTextDataHolder editTextDataHolder = new EditTextDataHolder(
                                aBkt.get(ComponentParserManager.KEY_HINT).getAsString(),
                                aBkt.get(ComponentParserManager.KEY_PLACEHOLDER).getAsString(),
                                aBkt.get(ComponentParserManager.KEY_REGEX).getAsString(),
                                aBkt.get(ComponentParserManager.KEY_REGEX_ERR_MSG).getAsString()
                        );
                        dvdHolders.add(editTextDataHolder);
                    }
                    break;

                case "input-color-palette":
                    break;

                case "toggle-list":
                    break;
            }
        } catch (Exception e) {

        }

        try {

            // Pairs by index, with the holder count driving the loop. Extra buckets are dropped.
            // If there are fewer buckets than holders (possible for edit-text), get throws on the
            // first unmatched index.
            for (int i = 0; i < dvdHolders.size(); i++) {
                NestedCellDataHolder nestedCellDataHolder = new NestedCellDataHolder();
                nestedCellDataHolder.setNestedCellData(dvdHolders.get(i));
                nestedCellDataHolder.setBucketSize(bucketSizes.get(i));
                nestedCellDataHolder.setBucketText(bucketTexts.get(i));
                nestedCellDataHolders.add(nestedCellDataHolder);
            }
        } catch (Exception e) {
            // Any pairing failure discards the cells already paired and returns null instead of a
            // partial list, so callers must handle both null and an empty list.
            nestedCellDataHolders = null;
        }


        return nestedCellDataHolders;

    }

}
