/*
 * Turns ad auto-strategy protobuf responses into ReportSet models and renders a ReportSet as text.
 * In each response, the auto strategies become the secondary reports and the V2 strategies become
 * the primary reports. Every strategy maps to a Report whose batches come from convertTables,
 * which fills each Batch's samples through convertDetails. The file-list response yields Reports
 * holding only an ID, a file name and a position type, with no batches.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告策略转换器，用于将策略响应对象转换为本地模型。
 */
public class AdStrategyConverter {

    /**
     * 描述所有自动策略的拼接字符串。
     *
     * @return 一段文本信息，包含策略数量及各策略标题。
     */
    public static String describeStrategies(ReportSet reportSet) {
        ArrayList<ReportSet.Report> oldItems = reportSet.getSecondaryReports();
        ArrayList<ReportSet.Report> newItems = reportSet.getPrimaryReports();
        StringBuilder sb = new StringBuilder();
        List<ReportSet.Report> mergedList = new ArrayList<>();
        // A null secondary list counts as zero, so no prefix is built and nothing is merged from
        // it.
        int oldCount = oldItems != null ? oldItems.size() : 0;
        String oldPrefix = "";
        if (oldCount > 0) {
            oldPrefix = StringCipher.encode("");
            mergedList.addAll(oldItems);
        }
        // The total sums the sizes of both lists, with null as zero; for example, 2 secondary and
        // 3 primary reports give 5.
        int totalCount = oldCount + (newItems != null ? newItems.size() : 0);
        String newPrefix = "";
        if (TextUtils.isEmpty(oldPrefix)) {
            newPrefix = StringCipher.encode("");
            mergedList.addAll(newItems);
        }
        sb.append(oldPrefix);
        sb.append(newPrefix);
        sb.append(StringCipher.encode(""));
        sb.append(totalCount);
        sb.append(StringCipher.encode(""));
        // The title section, with its opening and closing parts, is written only when the total is
        // positive; with no reports the text ends after the count.
        if (totalCount > 0) {
            sb.append(StringCipher.encode(""));
            // Each title is followed by its own separator, so the last title also carries one
            // before the closing part.
            for (ReportSet.Report item : mergedList) {
                sb.append(item.getTitle());
                sb.append(StringCipher.encode(""));
            }
            sb.append(StringCipher.encode(""));
        }
        return sb.toString();
    }

    /**
     * 将策略协议响应转换为本地模型。
     *
     * @param rawResponse 远端返回的策略响应对象，可包含多组策略。
     * @return 解析后的本地策略集合。
     */
    public static ReportSet convert(AdAutoStrategyProto.AdAutoStrategyResponse rawResponse) {
        ReportSet target = new ReportSet();
        // When the list is present but empty, the secondary reports are still set, to an empty
        // list rather than left unset.
        List<AdAutoStrategyProto.AdAutoStrategy> autoList = rawResponse.getAutoStrategiesList();
        if (autoList != null) {
            ArrayList<ReportSet.Report> normalItems = new ArrayList<>();
            target.setSecondaryReports(normalItems);
            for (AdAutoStrategyProto.AdAutoStrategy rawItem : autoList) {
                ReportSet.Report localItem = new ReportSet.Report();
                // Each field is mapped the same way convertStrategy does it: the strategy ID
                // becomes the title, the position type the priority, and the tables the batches.
                localItem.setTitle(rawItem.getAutoStrategyId());
                localItem.setPriority(rawItem.getAdPositionType());
                localItem.setBatches(convertTables(rawItem.getAdAutoStrategyTablesList()));
                normalItems.add(localItem);
            }
        }
        // V2 strategies go through convertStrategy and become the primary reports, kept in the
        // same order as in the response.
        List<AdAutoStrategyProto.AdAutoStrategy> v2List = rawResponse.getAutoV2StrategiesList();
        if (v2List != null) {
            ArrayList<ReportSet.Report> v2Items = new ArrayList<>();
            target.setPrimaryReports(v2Items);
            for (AdAutoStrategyProto.AdAutoStrategy rawItem : v2List) {
                v2Items.add(convertStrategy(rawItem));
            }
        }
        return target;
    }

    /**
     * 将策略文件列表响应转换为本地模型：每项只有策略ID、文件名和广告位类型，策略表待下载后再填入。
     */
    public static ReportSet convert(AdAutoStrategyFileProto.AdAutoStrategyFileResponse rawResponse) {
        ReportSet target = new ReportSet();
        target.setSecondaryReports(convertFiles(rawResponse.getAutoStrategiesList()));
        target.setPrimaryReports(convertFiles(rawResponse.getAutoV2StrategiesList()));
        return target;
    }

    /**
     * Builds one Report per file entry, in list order. The batches are left unset here, so they
     * stay at whatever ReportSet.Report defaults to until filled in later.
     */
    private static ArrayList<ReportSet.Report> convertFiles(List<AdAutoStrategyFileProto.AdAutoStrategyFile> files) {
        ArrayList<ReportSet.Report> items = new ArrayList<>();
        for (AdAutoStrategyFileProto.AdAutoStrategyFile raw : files) {
            ReportSet.Report item = new ReportSet.Report();
            item.setTitle(raw.getAutoStrategyId());
            item.setName(raw.getFileName());
            item.setPriority(raw.getAdPositionType());
            items.add(item);
        }
        return items;
    }

    /**
     * 将单个策略协议转换为本地模型。
     */
    public static ReportSet.Report convertStrategy(AdAutoStrategyProto.AdAutoStrategy raw) {
        ReportSet.Report autoStrategy = new ReportSet.Report();
        autoStrategy.setTitle(raw.getAutoStrategyId());
        autoStrategy.setPriority(raw.getAdPositionType());
        autoStrategy.setBatches(convertTables(raw.getAdAutoStrategyTablesList()));
        return autoStrategy;
    }

    /**
     * Maps each strategy detail to a Measurement. The ECPM gap bounds are narrowed to int for rank
     * and level, while the ordinate and probability are copied as count and weight.
     */
    private static ArrayList<ReportSet.Measurement> convertDetails(List<AdAutoStrategyProto.AdAutoStrategyDetail> autoStrategyDetails) {
        if (autoStrategyDetails != null && autoStrategyDetails.size() > 0) {
            ArrayList<ReportSet.Measurement> localList = new ArrayList<>();
            for (AdAutoStrategyProto.AdAutoStrategyDetail raw : autoStrategyDetails) {
                ReportSet.Measurement localDetail = new ReportSet.Measurement();
                // The int casts drop anything the proto values hold beyond int, such as a fraction
                // or high bits.
                localDetail.setRank((int) raw.getEcpmGapHigh());
                localDetail.setLevel((int) raw.getEcpmGapLow());
                localDetail.setCount(raw.getOrdinate());
                localDetail.setWeight(raw.getProbability());
                localList.add(localDetail);
            }
            return localList;
        }
        // Null or empty input yields null rather than an empty list, so a Batch built from a table
        // with no details carries null samples.
        return null;
    }

    /**
     * Maps each strategy table to a Batch. The abscissa becomes the total, and the bid price
     * bounds are narrowed to int as count and index; nested details and platform names are carried
     * along.
     */
    private static ArrayList<ReportSet.Batch> convertTables(List<AdAutoStrategyProto.AdAutoStrategyTable> tables) {
        if (tables != null && tables.size() > 0) {
            ArrayList<ReportSet.Batch> localTables = new ArrayList<>();
            for (AdAutoStrategyProto.AdAutoStrategyTable raw : tables) {
                ReportSet.Batch localTable = new ReportSet.Batch();
                localTable.setTotal(raw.getAbscissa());
                localTable.setCount((int) raw.getBidPriceHigh());
                localTable.setIndex((int) raw.getBidPriceLow());
                localTable.setSamples(convertDetails(raw.getAutoStrategyDetailsList()));
                localTable.setLabels(raw.getAdPlatformsList());
                localTables.add(localTable);
            }
            return localTables;
        }
        // As in convertDetails, null or empty input yields null, so a strategy with no tables gets
        // null batches.
        return null;
    }

}
