package sn.mobile.cmscan.ht.entity;

/**
 * 下载照片需要的参数
 */
public class DownloadPhotoParameter {

}
