/*
 * Holds the fields of an album upload request: a diamond count, a locked flag, a resource URL and
 * a resource type. Each is null until set, and the class stores values as given with no range or
 * format checks.
 */
package com.chat.fozu.wehi.wehi_model.req_params;

/**
 * 上传相册请求参数的 Entity 类
 * diamond: 钻石数量
 * locked: 是否锁定
 * resUrl:  媒体资源地址
 * type:   资源类型
 */
public class WehiUploadAlbumParams {

    private Integer diamond;// 钻石数量
    private Integer locked;// 是否锁定
    private String resUrl;// 媒体资源地址
    private Integer type;// 资源类型


    public Integer getDiamond() {
        return diamond;
    }

    public Integer getLocked() {
        return locked;
    }


    public String getResUrl() {
        return resUrl;
    }

    public Integer getType() {
        return type;
    }


    public void setDiamond(Integer diamond) {
        this.diamond = diamond;
    }

    public void setLocked(Integer locked) {
        this.locked = locked;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
