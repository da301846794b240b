package unnamed;

import com.talratra.guang.adcore.ad.material.repo.db.MaterialInfo;

import java.util.List;

/** Store of the ad materials shown (MaterialInfoDaoImpl). */
public interface MaterialInfoRepository {

    void insert(MaterialInfo materialInfo);

    void insertAll(List<MaterialInfo> materialInfoList);

    int deleteByInsertDayInYear(int lastDayInYear);

    List<MaterialInfo> findBySessionId(String sessionId);

    int countByPlacementId(String placementId);

    int countBySourceId(String sourceId);

    List<MaterialInfo> findByInsertDayInYear(int insertDayInYear);

    List<MaterialInfo> findAll();
}
