/*
 * Orders image size strings such as "110-110" by their first number, with "-1" (the original
 * image) handled first; used to filter and sort cached avatar rows.
 */
package com.uc108.ctimageloader.tools;

import com.uc108.ctimageloader.data.ImageData;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Tools {

    /**
     * Returns -1 if size1 is "-1", else 1 if size2 is "-1", else first width minus second width;
     * "110-110" against "80-80" gives 30. Null or unparsable input returns 0.
     */
    public static int comparator(String size1, String size2){
        try{
            if(size1.equals("-1")){
                return -1;
            }else if(size2.equals("-1")){
                return 1;
            }else{
                int s1= Integer.parseInt(size1.split("-")[0]);
                int s2= Integer.parseInt(size2.split("-")[0]);
                return (s1 - s2);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    public static void sortArrayList(List<ImageData> List) {
        Collections.sort(List, new Comparator<ImageData>() {
            @Override
            public int compare(ImageData m1, ImageData m2) {
                return Tools.comparator(m1.size, m2.size);
            }
        });
    }
}
