package com.torviria.resmap.map;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseIntArray;

import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.RomVersionUtils;
import com.torviria.core.utils.UtilsProxy;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The {@link RomVersionResMap} implementation of {@link ResMap} that maps a
 * resource whose name ends with a ROM version suffix (_romXX_X, or .RomXX_X
 * for styles) to the neighbouring resource whose suffix best matches the
 * current ROM version.
 */
public class RomVersionResMap implements ResMap {

    // Regular expression to match _romXX_X (VOS same as ROM) suffix in resource
    // file name.
    public static final String ROM_SUFFIX_REGEX = UtilsProxy.isVos() ? "_vos\\d{1}(_\\d)?$" : "_rom\\d{2}(_\\d)?$";

    // Pattern of matching _romXX_X (VOS same as ROM) suffix
    public static final Pattern ROM_SUFFIX_PATTERN = Pattern.compile(ROM_SUFFIX_REGEX);

    /**
     * This is the style form of the same suffix, for example .Rom13_5, or .Vos3 on VOS.
     */
    public static final String ROM_DOT_REGEX = UtilsProxy.isVos() ? "\\.Vos\\d{1}(_\\d)?$" : "\\.Rom\\d{2}(_\\d)?$";
    public static final Pattern ROM_DOT_PATTERN = Pattern.compile(ROM_DOT_REGEX);

    public final String romSuffix;
    public final String romDotSuffix;

    public final SparseIntArray mappedIds = new SparseIntArray();

    public final Set<Integer> skippedIds = new HashSet<>();

    public static volatile RomVersionResMap instance = null;

    /**
     * Formats with one decimal and English symbols, so the separator is always a dot before it is
     * replaced with '_'. For example, 13.5 gives _rom13_5 and .Rom13_5, and 14 gives _rom14_0.
     */
    public RomVersionResMap(final float romVer) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        decimalFormat.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        String romForDot = decimalFormat.format(romVer);
        romSuffix = (UtilsProxy.isVos() ? "_vos" : "_rom") + romForDot.replace('.', '_');
        romDotSuffix = (UtilsProxy.isVos() ? ".Vos" : ".Rom") + romForDot.replace('.', '_');

        LogUtils.logI("RomVersionResMap", "RomVersionResMap<>(), romVer:" + romSuffix);
    }

    public static RomVersionResMap getInstance(Context context) {
        if (instance == null) {
            synchronized (RomVersionResMap.class) {
                if (instance == null) {
                    instance = new RomVersionResMap(RomVersionUtils.getRomVersion(context));
                }
            }
        }
        return instance;
    }

    /**
     * Find the mapped id of the original resource.
     *
     * @param originalId The original id of the resource.
     * @return The mapped id of the resource.
     */
    @Override
    public int getMapId(Resources resources, int originalId) {
        if (LogUtils.debugEnabled){
            try {
                LogUtils.logD("RomVersionResMap","resName=" +resources.getResourceName(originalId)+"resId="
                        +Integer.toHexString(originalId));
            } catch (Exception e) {
                LogUtils.logD("RomVersionResMap","resName error="+Integer.toHexString(originalId));
            }
        }
        // Ids that fail this check are returned unchanged and are not cached.
        if (!androidx.transition.UiUtils.isValidResourceId(originalId)) {
            return originalId;
        }

        // check skipped
        if (skippedIds.contains(originalId)) {
            return originalId;
        }

        // check cache
        int targetId = mappedIds.get(originalId);
        // 0 is the SparseIntArray default for a missing key and is never a mapped id.
        if(targetId != 0){
            return targetId;
        }

        String resName = resources.getResourceEntryName(originalId);

        // Style entry names keep their dots, so a dot marks a style and selects the .RomXX
        // pattern.
        final boolean isStyle = resName.contains(".");

        // current name suffix（ _romXX or .RomXX ）
        Matcher matcher = (isStyle ? ROM_DOT_PATTERN : ROM_SUFFIX_PATTERN).matcher(resName);
        if (!matcher.find()) {
            skippedIds.add(originalId);

            LogUtils.logD("RomVersionResMap", "getMapId(), resName:" + resName +
                    ", isStyle:" + isStyle + ", no match.");

            // Has no version suffix
            return originalId;
        }
        String currentSuffix = matcher.group();

        // Generate the original name without the XXX part
        String baseName = resName.replace(currentSuffix, "");

        Boolean findBigger = findBigger(currentSuffix, isStyle);

        if (LogUtils.debugEnabled) {
            LogUtils.logD("RomVersionResMap", "getMapId(), resName:" + resName +
                    ", findBigger:" + findBigger);
        }

        // The suffix already equals the current ROM suffix, nothing to map
        if (findBigger == null) {
            skippedIds.add(originalId);

            return originalId;
        }

        // pattern to search resources with different suffix
        Pattern resNamePattern;
        if (isStyle) {
            resNamePattern = Pattern.compile("^" + Pattern.quote(baseName) + ROM_DOT_REGEX);
        } else {
            resNamePattern = Pattern.compile("^" + Pattern.quote(baseName) + ROM_SUFFIX_REGEX);
        }
        // pattern to filter out suffix like _romXX or .romXX
        Pattern suffixPattern = isStyle ? ROM_DOT_PATTERN : ROM_SUFFIX_PATTERN;

        // Looping resource id with increase step
        int step = 0;
        targetId = originalId;

        // Walks neighbouring ids, assuming the variants of one base name sit next to each other.
        // It stops at a missing id, at a name outside the family, or at an exact suffix match.
        // Going up, it keeps the last candidate still below the ROM. Going down, it passes
        // candidates above the ROM and takes the first one at or below it. For example, with
        // consecutive ids x_rom12_0, x_rom13_0, x_rom14_0 and ROM 13.5, both outer ids map to
        // x_rom13_0.
        while (true) {
            if (findBigger) {
                step++;
            } else {
                step--;
            }

            int targetIdTemp = originalId + step;
            String currentResName;
            try {
                currentResName = resources.getResourceEntryName(targetIdTemp);
            } catch (Resources.NotFoundException e) {
                // Skipping not found resource or unused resource id, treat
                // as not found.
                break;
            }

            // When target name match the expect name with different
            // suffix, break to collect the matched one.
            boolean isMatch = resNamePattern.matcher(currentResName).find();
            if (!isMatch) {
                break;
            }

            matcher = suffixPattern.matcher(currentResName);
            if (matcher.find()) {
                currentSuffix = matcher.group();
            } else {
                break;
            }

            // select the smaller candidate
            Boolean isBigger = findBigger(currentSuffix, isStyle);
            if (LogUtils.debugEnabled) {
                LogUtils.logI("RomVersionResMap", "getTarget(), bigger:" + isBigger +
                        ", findBigger:" + findBigger + "  current:" + currentResName);
            }
            if (isBigger == null) {
                // Exact match of the current ROM suffix
                targetId = targetIdTemp;
                break;
            } else if (isBigger.equals(findBigger)) {
                // Selection of the big and small ends, the final result is the last correct selection
                targetId = targetIdTemp;
            } else if (findBigger) {
                // While searching upward, stop once a candidate passes the ROM version
                break;
            } else {
                targetId = targetIdTemp;
                break;
            }
        }

        // Both outcomes are remembered, so the walk runs only once for each id.
        if (targetId == originalId) {
            // No candidate found, keep the original id.
            skippedIds.add(originalId);
        } else {
            // A neighbouring id of another resource type is never accepted. The original id is
            // kept and skipped from then on.
            if (Objects.equals(resources.getResourceTypeName(originalId), resources.getResourceTypeName(targetId))) {
                mappedIds.put(originalId, targetId);
            } else {
                skippedIds.add(originalId);
                targetId = originalId;
            }
        }

        if (LogUtils.debugEnabled) {
            LogUtils.logD("RomVersionResMap", "getMapId(), resName:" + resName +
                    ", target:" + resources.getResourceEntryName(targetId) +
                    ",  find?:" + (targetId != originalId));
        }

        return targetId;
    }

    public final Boolean findBigger(String currentSuffix, boolean isStyle) {
        String suffix;
        if (isStyle) {
            suffix = romDotSuffix;
        } else {
            suffix = romSuffix;
        }

        // This is a plain string comparison, not a numeric one. It returns TRUE when the current
        // ROM suffix sorts after the resource's suffix, null when they are equal, and FALSE when
        // it sorts before. For example, _rom14_0 against _rom14 gives TRUE because the longer
        // string sorts later.
        int compare = suffix.compareTo(currentSuffix);

        if (LogUtils.debugEnabled) {
            LogUtils.logI("RomVersionResMap", "findBigger(), currentSuffix:" + currentSuffix +
                    ", targetSuffix:" + suffix + "  compare:" + compare);
        }

        return compare > 0 ? Boolean.TRUE : compare == 0 ? null : Boolean.FALSE;
    }

}
