/*
 * Turns a raw array of per-frame peaks into a fixed number of bar heights between 0 and 1. It does
 * this by normalising each peak against the largest peak and averaging consecutive groups of them.
 */
package ctrip.base.ui.videoeditorv2.acitons.music.readfile;

import java.util.ArrayList;
import java.util.List;

public class ReadFileAudioHandler {


    //求平均值
    public static float average(List<Float> list) {
        float sum = 0;
        for (int i = 0; i < list.size(); i++) {
            sum += list.get(i);
        }
        // An empty list gives 0/0, which is NaN.
        return sum / list.size();
    }

    //求最大值
    public static int maxValue(int[] array) {
        // An empty array throws here, but calFloatList rejects empty input before calling this.
        int max = array[0];
        for (int i = 0; i < array.length; i++) {
            if (array[i] > max) max = array[i];
        }
        return max;
    }

    /**
     * The group size is length / needSize, rounded down, and leftover peaks are dropped. For
     * example, 10 peaks with needSize 3 give groups of 3 (indices 0–2, 3–5, 6–8), and peak 9 is
     * ignored. Null is returned when there is no input or fewer peaks than needSize, and a
     * needSize of 0 throws ArithmeticException.
     */
    public static List<Float> calFloatList(int needSize, int[] originArr) {
        if (originArr == null || originArr.length == 0) {
            return null;
        }
        int sourceDataSize = originArr.length;
        int averageCount = sourceDataSize / needSize;
        if (averageCount <= 0) return null; // ## 数据量不足
        List<Float> readFileAudioLs = new ArrayList<>();
        List<Float> temp = new ArrayList<>();
        int max = maxValue(originArr);
        for (int i = 0; i < originArr.length; i++) {
            float f = originArr[i] * 1.0f / max; // ## 归一化
            temp.add(f);
            if (temp.size() == averageCount) {
                float value = average(temp);
                temp.clear();
                readFileAudioLs.add(value);
            }
            if (readFileAudioLs.size() == needSize) {
                break;
            }
        }
        return readFileAudioLs;
    }

}
