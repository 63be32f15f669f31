/*
 * Holds drawable ids for pattern icons and for grouped border patterns, and builds the ordered
 * list of pattern items. buildPatternList puts the first two built-in icons first, then the icon
 * files found in downloaded pattern folders in sorted folder order, then the rest of the built-in
 * icons.
 */
package unnamed;

import android.content.Context;

import com.valteno.universalmarketingmockup.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class PatternLibrary {

    /**
     * Indices 0 and 1 always head the built list, and indices from 2 on follow the downloaded
     * patterns, so moving an entry across that boundary changes its place relative to the
     * downloads.
     */
    public static final int[] patternIcons = {
            R.drawable.no_pattern,
            R.drawable.color_picker,
            R.drawable.pattern_icon_1,
            R.drawable.pattern_icon_2,
            R.drawable.pattern_icon_3,
            R.drawable.pattern_icon_4,
            R.drawable.pattern_icon_5,
            R.drawable.pattern_icon_6,
            R.drawable.pattern_icon_7,
    };

    /**
     * Seven groups of different lengths (10, 8, 8, 6, 17, 10 and 12 entries); the position in each
     * inner array, not the number in the drawable name, gives the order.
     */
    public static final int[][] borderPatternGroups = {
            {
                    R.drawable.border_ptrn_66,
                    R.drawable.border_ptrn_67,
                    R.drawable.border_ptrn_68,
                    R.drawable.border_ptrn_69,
                    R.drawable.border_ptrn_70,
                    R.drawable.border_ptrn_71,
                    R.drawable.border_ptrn_72,
                    R.drawable.border_ptrn_6,
                    R.drawable.border_ptrn_8,
                    R.drawable.border_ptrn_11,
            },
            {
                    R.drawable.border_ptrn_81,
                    R.drawable.border_ptrn_82,
                    R.drawable.border_ptrn_83,
                    R.drawable.border_ptrn_84,
                    R.drawable.border_ptrn_85,
                    R.drawable.border_ptrn_86,
                    R.drawable.border_ptrn_87,
                    R.drawable.border_ptrn_94,
            },
            {
                    R.drawable.border_ptrn_73,
                    R.drawable.border_ptrn_74,
                    R.drawable.border_ptrn_75,
                    R.drawable.border_ptrn_76,
                    R.drawable.border_ptrn_77,
                    R.drawable.border_ptrn_78,
                    R.drawable.border_ptrn_79,
                    R.drawable.border_ptrn_80,
            },
            {
                    R.drawable.border_ptrn_88,
                    R.drawable.border_ptrn_89,
                    R.drawable.border_ptrn_90,
                    R.drawable.border_ptrn_91,
                    R.drawable.border_ptrn_92,
                    R.drawable.border_ptrn_93,
            },
            {
                    R.drawable.border_ptrn_43,
                    R.drawable.border_ptrn_44,
                    R.drawable.border_ptrn_45,
                    R.drawable.border_ptrn_46,
                    R.drawable.border_ptrn_47,
                    R.drawable.border_ptrn_48,
                    R.drawable.border_ptrn_49,
                    R.drawable.border_ptrn_50,
                    R.drawable.border_ptrn_51,
                    R.drawable.border_ptrn_52,
                    R.drawable.border_ptrn_53,
                    R.drawable.border_ptrn_7,
                    R.drawable.border_ptrn_9,
                    R.drawable.border_ptrn_12,
                    R.drawable.border_ptrn_13,
                    R.drawable.border_ptrn_14,
                    R.drawable.border_ptrn_15,
            },
            {
                    R.drawable.border_ptrn_33,
                    R.drawable.border_ptrn_34,
                    R.drawable.border_ptrn_35,
                    R.drawable.border_ptrn_36,
                    R.drawable.border_ptrn_37,
                    R.drawable.border_ptrn_38,
                    R.drawable.border_ptrn_39,
                    R.drawable.border_ptrn_40,
                    R.drawable.border_ptrn_41,
                    R.drawable.border_ptrn_42,
            },
            {
                    R.drawable.border_ptrn_19,
                    R.drawable.border_ptrn_21,
                    R.drawable.border_ptrn_24,
                    R.drawable.border_ptrn_25,
                    R.drawable.border_ptrn_26,
                    R.drawable.border_ptrn_27,
                    R.drawable.border_ptrn_30,
                    R.drawable.border_ptrn_31,
                    R.drawable.border_ptrn_32,
                    R.drawable.border_ptrn_22,
                    R.drawable.border_ptrn_23,
                    R.drawable.border_ptrn_18,
            }
    };

    public static ArrayList<PatternItem> buildPatternList(Context context) {
        ArrayList<PatternItem> tempPatterns = new ArrayList<>();
        tempPatterns.add(new PatternItem(patternIcons[0]));
        tempPatterns.add(new PatternItem(patternIcons[1]));

        File documentFolder = PatternOnlineFragment.getPatternFolder(context, "");
        // listFiles returns null when the folder is missing or cannot be read, and then only the
        // built-in icons are added.
        File[] downloadedFiles = documentFolder.listFiles();

        String[] files;
        if (downloadedFiles != null && downloadedFiles.length > 0) {
            // PatternFolderComparator sets the order in which the downloaded folders contribute
            // their icons.
            Arrays.sort(downloadedFiles, new PatternFolderComparator());
            int length = downloadedFiles.length;
            for (int i = 0; i < length; i++) {

                files = downloadedFiles[i].list();
                // A folder with one entry or fewer is skipped, and so is a plain file, because
                // list() returns null for anything that is not a directory.
                if (files == null || files.length <= 1) {
                    continue;
                }

                int fileCount = files.length;
                for (int j = 0; j < fileCount; j++) {
                    // Only names containing pattern_icon become items, stored by absolute path;
                    // every match in a folder is added, in the order list() returns, which File
                    // does not guarantee.
                    if (files[j].contains("pattern_icon"))
                        tempPatterns.add(new PatternItem(downloadedFiles[i].getAbsolutePath() + "/" + files[j]));
                }

            }
        }

        // Starts at 2 because icons 0 and 1 were already added at the top of the list.
        for (int i = 2; i < PatternLibrary.patternIcons.length; i++)
            tempPatterns.add(new PatternItem(PatternLibrary.patternIcons[i]));

        // The list always holds at least the nine built-in entries, even when nothing has been
        // downloaded.
        return tempPatterns;
    }
}
