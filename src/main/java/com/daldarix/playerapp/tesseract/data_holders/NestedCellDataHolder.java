/*
 * Splits a flat list of nested answer strings into named buckets, with one NestedCellDataHolder
 * per bucket. createNestedCellArray reads bucket descriptors (a name and a size) and the flat data
 * from rawData. Each can be given inline as a JSON array, or indirectly as a key into the data
 * object. It then slices the strings in order by bucket size and wraps each slice in a radio or
 * checkbox holder, chosen by the nested type. The three lists it builds are joined by index into
 * the returned holders. Each stage runs in its own try block, so a failure stops that stage but
 * keeps what it had gathered.
 */
package com.daldarix.playerapp.tesseract.data_holders;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;

import java.util.ArrayList;
import java.util.HashMap;

public class NestedCellDataHolder
{
    /**
     * Bucket label, taken from the bucket's "name" member.
     */
    private String bucketText;
    /**
     * Number of consecutive data strings this bucket took from the flat list.
     */
    private int bucketSize;
    /**
     * Radio or checkbox holder built over this bucket's slice of strings.
     */
    private DynamicViewDataHolder nestedCellData;

    public NestedCellDataHolder() {
    }

    public NestedCellDataHolder(String bucketText, int bucketSize, DynamicViewDataHolder nestedCellData) {
        this.bucketText = bucketText;
        this.bucketSize = bucketSize;
        this.nestedCellData = nestedCellData;
    }

    /**
     * Needs rawData to hold the buckets, data and nested-type entries. If the buckets entry is
     * absent or unreadable, no buckets are collected and the result is an empty list. The same
     * happens when the nested type is absent or is not one of the two handled values.
     */
    public static ArrayList<NestedCellDataHolder> createNestedCellArray(HashMap<String, JsonElement> rawData, JsonObject data)
    {
        ArrayList<NestedCellDataHolder> nestedCellDataHolders= new ArrayList<>();
        ArrayList<Integer> bucketSizes=new ArrayList<>();
        ArrayList<String> bucketNames=new ArrayList<>();
        ArrayList<DynamicViewDataHolder> nestedDataList=new ArrayList<>();
        JsonArray bucket=new JsonArray();
        try {
            // A string primitive names a member of data that holds the bucket array. The first and
            // last characters are dropped before the lookup, and a missing or non-array member
            // leaves bucket empty.
            if (rawData.get(ComponentParser.KEY_BUCKETS).isJsonPrimitive()) {
                // try to cast it into string, make it an array
                String key = rawData.get(ComponentParser.KEY_BUCKETS).getAsString();

                // remove quotes first and last character
                key = key.substring(1, key.length() - 1);

                // look for key in the data object
                try {
                    bucket = data.get(key).getAsJsonArray();
                } catch (Exception e) {

                }

            } else if (rawData.get(ComponentParser.KEY_BUCKETS).isJsonArray()) {
                // straight forward, just map it
                bucket = rawData.get(ComponentParser.KEY_BUCKETS).getAsJsonArray();
            }

            // Each bucket object must carry an int "size" and a string "name". Both are read
            // before either list grows, so the two lists stay the same length, and a bad entry
            // ends the loop while keeping earlier buckets.
            for(int i=0;i<bucket.size();i++)
            {
                JsonObject singleBucket=bucket.get(i).getAsJsonObject();
                int bucketSize = singleBucket.get("size").getAsInt();
                String bucketName = singleBucket.get("name").getAsString();
                bucketSizes.add(bucketSize);
                bucketNames.add(bucketName);
            }
        }
        catch (Exception e){}

        JsonArray dataArray=new JsonArray();
        try {
            // Same inline-or-indirect resolution as for buckets, applied to the flat answer data.
            if (rawData.get(ComponentParser.KEY_DATA).isJsonPrimitive()) {
                // try to cast it into string, make it an array
                String key = rawData.get(ComponentParser.KEY_DATA).getAsString();

                // remove quotes first and last character
                key = key.substring(1, key.length() - 1);

                // look for key in the data object
                try {
                    dataArray = data.get(key).getAsJsonArray();
                } catch (Exception e) {

                }

            } else if (rawData.get(ComponentParser.KEY_DATA).isJsonArray()) {
                // straight forward, just map it
                dataArray = rawData.get(ComponentParser.KEY_DATA).getAsJsonArray();
            }
            // Any type other than the two handled below adds no nested data, which makes the final
            // list empty.
            String nestedType=rawData.get(ComponentParser.KEY_NESTED_TYPE).getAsString();
            switch (nestedType){
                case "input-radiobutton":
                    ArrayList<String> dataStringArray=new ArrayList<>();
                    for(int i=0;i<dataArray.size();i++)
                    {
                        dataStringArray.add(dataArray.get(i).getAsString());
                    }
                    // Slices are consecutive: with sizes [2, 3] and data a,b,c,d,e the pointer
                    // goes 0, 2, 5, giving [a, b] and [c, d, e]. If the sizes add up to more than
                    // the data holds, subList throws, the outer catch ends the loop, and only
                    // buckets already sliced are kept. Data past the last bucket is not used.
                    int startPointer=0;
                    for(int i=0;i<bucketSizes.size();i++){
                        // Copied into a new ArrayList so the holder keeps its own list rather than
                        // a subList view backed by the full list.
                        ArrayList<String> subDataArray=new ArrayList<>(dataStringArray.subList(startPointer,startPointer+bucketSizes.get(i)));
                        startPointer+=bucketSizes.get(i);
                        nestedDataList.add(new InputRadioDataHolder(subDataArray));
                    }
                    break;
                case "input-checkbox":
                    ArrayList<String> dataStringArray2=new ArrayList<>();
                    for(int i=0;i<dataArray.size();i++)
                    {
                        dataStringArray2.add(dataArray.get(i).getAsString());
                    }
                    // Same slicing as the radio case, with each slice wrapped in a checkbox
                    // holder.
                    int startPointer2=0;
                    for(int i=0;i<bucketSizes.size();i++){
                        ArrayList<String> subDataArray=new ArrayList<>(dataStringArray2.subList(startPointer2,startPointer2+bucketSizes.get(i)));
                        startPointer2+=bucketSizes.get(i);
                        nestedDataList.add(new InputCheckboxDataHolder(subDataArray));
                    }
                    break;
                    default:
                        break;
            }

        }
        catch (Exception e){}
        try {
            // nestedDataList never outgrows bucketSizes, and bucketNames is as long as bucketSizes.
            for(int i=0;i<nestedDataList.size();i++)
            {
                // Pairs entry i of each list. The count follows nestedDataList, so buckets that
                // got no sliced data get no holder.
                NestedCellDataHolder nestedCellDataHolder=new NestedCellDataHolder();
                nestedCellDataHolder.setNestedCellData(nestedDataList.get(i));
                nestedCellDataHolder.setBucketSize(bucketSizes.get(i));
                nestedCellDataHolder.setBucketText(bucketNames.get(i));
                nestedCellDataHolders.add(nestedCellDataHolder);
            }
            return nestedCellDataHolders;
        }
        catch (Exception e)
        {
            return null;
        }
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
}
