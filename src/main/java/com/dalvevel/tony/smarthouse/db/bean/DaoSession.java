package com.dalvevel.tony.smarthouse.db.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cameraDeviceDaoConfig;
    private final DaoConfig downedMp4DaoConfig;

    private final CameraDeviceDao cameraDeviceDao;
    private final DownedMp4Dao downedMp4Dao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        cameraDeviceDaoConfig = daoConfigMap.get(CameraDeviceDao.class).clone();
        cameraDeviceDaoConfig.initIdentityScope(type);

        downedMp4DaoConfig = daoConfigMap.get(DownedMp4Dao.class).clone();
        downedMp4DaoConfig.initIdentityScope(type);

        cameraDeviceDao = new CameraDeviceDao(cameraDeviceDaoConfig, this);
        downedMp4Dao = new DownedMp4Dao(downedMp4DaoConfig, this);

        registerDao(CameraDevice.class, cameraDeviceDao);
        registerDao(DownedMp4.class, downedMp4Dao);
    }
    
    public void clear() {
        cameraDeviceDaoConfig.clearIdentityScope();
        downedMp4DaoConfig.clearIdentityScope();
    }

    public CameraDeviceDao getCameraDeviceDao() {
        return cameraDeviceDao;
    }

    public DownedMp4Dao getDownedMp4Dao() {
        return downedMp4Dao;
    }

}
