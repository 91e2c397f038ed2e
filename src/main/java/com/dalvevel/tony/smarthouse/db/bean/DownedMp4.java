package com.dalvevel.tony.smarthouse.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A recording downloaded from a camera's SD card, kept in the local table DOWNED_MP4.
 */
@Entity
public class DownedMp4 {
    @Id(autoincrement = true)
    private Long id;
    private String mp4FileName;

    @Generated
    public DownedMp4(Long id, String mp4FileName) {
        this.id = id;
        this.mp4FileName = mp4FileName;
    }

    @Generated
    public DownedMp4() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMp4FileName() {
        return this.mp4FileName;
    }

    public void setMp4FileName(String mp4FileName) {
        this.mp4FileName = mp4FileName;
    }
}
