package valsadex.BasicHandleRelated.dbmanage.table;

/**
 * 手机备份任务信息 (表 phonebackuptaskinfo), 字段与拷贝任务相同
 */
public class BackupPhoneTaskInfoBean extends CopyTaskInfoBean {
}
