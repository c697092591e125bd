/*
 * Gathers the platform's shared constants: attribute keys, type and operation codes, page paths,
 * JNDI names, paging sizes and permission markers. Nearly all are final. SystemProperty and PATH
 * are public and not final, so any code can reassign them; nothing in this class does.
 */
package com.veltarex.platform.system.util;

import java.util.Properties;

public class UTILSystemProperty {

	/**
	 * Starts as null and is never loaded here, so readers must allow for null until other code
	 * assigns it.
	 */
	public static Properties SystemProperty = null; // 属性文件

	// 辅助活动字段
	
	// 选人控件所用到的容器
	public final static String SYSTEMCOLL = "systemcoll";
	
	// 词典所用到的容器
	public final static String DICCOLL = "diccoll";

	// 设置当前用户，以方便使用
	public final static String CURRENTPOSUSER = "currentposuser";

	// 设置现在使用的系统
	public final static String CURRENTPOSYSTEM = "currentposystem";

	// 用户权限标志符
	public final static String USERRIGHT = "userright";

	// 包含部门对象的 左标识
	public final static String IncludeDeptLeft = "(";

	// 包含部门对象的 右标识
	public final static String IncludeDeptRight = ")";

	// 分隔符，用来 DYN 设置的 人员和部门分隔
	public final static String Seperator = ",";

	// 是否在控制台显示程序
	public final static boolean DEBUGPRINTLN = true;

	// 默认部门类型
	public final static String DEPTTYPE_ORG = "org";

	/**
	 * Together with DEPTTYPE_ORG, this forms the pair of department type strings.
	 */
	public final static String DEPTTYPE_DEPT = "dept";

	// 动态类
    //DAO类型
    
    
     
	public final static int DAOAction = 10;

	/**
	 * The DAO codes run from DAOAction at 10 to ParentDao at 31 with no gaps, 22 codes in all, so
	 * each value maps to exactly one DAO kind.
	 */
	public final static int DAODic = 11;

	public final static int DAOIsRead = 12;

	public final static int DAOResource = 13;

	public final static int DAOSchedule = 14;

	public final static int DAOSdept = 15;

	public final static int DAOSDeptduty = 16;

	public final static int DAOSduty = 17;

	public final static int DAOSelement = 18;

	public final static int DAOSelmenttypt = 19;

	public final static int DAOSLog = 20;

	public final static int DAOSmodule = 21;

	public final static int DAOSResourceaction = 22;

	public final static int DAOStable = 23;

	public final static int DAOStablefield = 24;

	public final static int DAOSuser = 25;

	public final static int DAOSUserDept = 26;

	public final static int DAOSUserduty = 27;

	public final static int DAOSystemdesc = 28;

	public final static int DAOTask = 29;

	public final static int DAOUserright = 30;

	public final static int ParentDao =31;
	
	/**
	 * PROCMIND is a String key placed among the int codes; it belongs to none of the numeric
	 * sequences.
	 */
	public final static String PROCMIND="procmind";

	/**
	 * UDAO stands apart from the 10 to 31 DAO range, and the operation codes that follow share its
	 * 99 prefix, from 9901 to 9910.
	 */
	public final static int UDAO = 99;//用于区分UDAO = 99和自定Dao

	public final static int ADD = 9901;

	public final static int UPDATE = 9902;

	public final static int DELETE = 9903;

	public final static int FINDBYPK = 9904;

	public final static int SHOW = 9905;

	public final static int LISTALL = 9906;

	public final static int SAVE = 9907;

	public final static int JSP = 9908;
	
	public final static int TABLE = 9909;
	
	/**
	 * JSPTABLE closes the ten operation codes, which start at ADD with 9901.
	 */
	public final static int JSPTABLE = 9910;

	
	public final static String AFFIXPATH = "";
	
	/**
	 * OA, CREDIT and HR are lowercase string identifiers meant to be compared as strings.
	 */
	public final static String OA ="oa";
	
	public final static String CREDIT ="credit";
	
	public final static String HR ="hr";
	
	public final static String OTHER ="";

	// 数据库开始分页和页面长度
	public final static int STARTPAGE = 1;

	/**
	 * Pages are counted from 1, not 0, and each page holds 15 rows.
	 */
	public final static int COUNTPAGE = 15;

	// 应用服务器类型
	public final static int WEBSPHERE = 1;

	/**
	 * The server type codes run from 1 to 3.
	 */
	public final static int WEBLOGIC = 2;

	public final static int JBOSS = 3;

	// 数据库类型
	public final static int DB2 = 1;

	/**
	 * The database codes reuse the values 1 to 3, so ORACLE equals WEBLOGIC. An int code must only
	 * be compared within its own group.
	 */
	public final static int ORACLE = 2;

	public final static int MYSQL = 3;

	// 查找数据源的全局JNDI名

	public final static String DATASOURCE = "jndi/easycon/platform";

	// 查找数据源的全局JNDI名
	public final static String DATASOURCE_WAS = "jndi/easycon/platform";

	// 超级用户名
	public final static String SUPERADMINISTRATOR = "admin";

	// 登陆页面
	public final static String LOGINONPAGE = "login.jsp";

	// 出现错误页面
	public final static String ERRORPAGE ="/platform/template/UNIErrorPage.jsp";

	/**
	 * INFOPAGE and SUCPAGE sit under the same template directory as ERRORPAGE.
	 */
	public final static String INFOPAGE ="/platform/template/UNIInfo.jsp";
		
	public final static String SUCPAGE ="/platform/template/UNISuccessful.jsp";
	
	// 默认选择页面
	public final static String CHOISEPAGE = "index.jsp";

	// 配置xml文件路径
	public final static String XMLPATH = "D:\\IBM\\AppServer\\installedApps\\juniserv\\platform_war.ear\\platform.war\\WEB-INF\\config.xml";

	// 动态类路径
	public final static String PLATSPATH = "/platform/platform";

	// 系统表的路径的相对路径
	public final static String PLATSYSPATH = "/plats";

	// 动态类对应文件生成路径
	public static String PATH = "C:\\";

	// 消息提示
	public final static String MSGINFOONE = "msgInfo1";

	/**
	 * The four message keys differ only in their trailing digit, from msgInfo1 to msgInfo4.
	 */
	public final static String MSGINFOTWO = "msgInfo2";

	public final static String MSGINFOTHREE = "msgInfo3";
	
	public final static String MSGINFOFOUR = "msgInfo4";

	// 页面描述
	public final static String PAGERESOURCE = "1";

	// url描述
	public final static String URLRESOURCE = "2";

	// 系统表的标志
	public final static String[] SYSTABLE = { "s_",  "bp_","rule_","rp_","r_"};

	// 动态类中属性的命名
	public final static String CNNAME = "cnname";

	/**
	 * CNNAME and ENNAME are the attribute names that dynamic classes use for their two names.
	 */
	public final static String ENNAME = "enname";

	// 动态类中的逻辑类型字典对象标志
	public final static String DICTIONARY = "s_dic";

	// 动态类的enname跟字典值相关联的字段标志
	public final static String DICTYPE = "type1";

	// 动态类主键类型
	public final static String PRIMARYKEY = "pk1";

	//权限的读者
	public final static String READER = "reader";

	//权限的作者
	public final static String WRITER = "writer";

    //procode空值
    public final static String NOPROC = "00000";
    
    //默认正常权限所有
    public final static String RIGHT_DEFAULT_ALL = "all";
    
    //默认正常权限用户
    public final static String RIGHT_DEFAULT_USER="_suser";
    
    //默认正常权限职务
    public final static String RIGHT_DEFAULT_DUTY="_sduty";
    
    //默认正常权限部门
    public final static String RIGHT_DEFAULT_DEPT="_sdept";
    
    //默认正常权限机构
    public final static String RIGHT_DEFAULT_ORG="_sorg";
    
    //默认正常权限下一级部门
    public final static String RIGHT_DEFAULT_SUB_DEPT="_sub_sdept";
    
    //默认正常权限上一级部门
    public final static String RIGHT_DEFAULT_ABOVE_DEPT="_above_sdept";
    
    //默认正常权限下一级机构
    public final static String RIGHT_DEFAULT_SUB_ORG="_sub_sorg";
    
    //默认正常权限上一级机构
    public final static String RIGHT_DEFAULT_ABOVE_ORG="_above_sorg";

    //User字段的权限的隔开左符号
    public final static String RIGHT_SPLIT_USER_LEFT="";
    
    //User字段的权限的隔开右符号
    public final static String RIGHT_SPLIT_USER_RIGHT="";
    
    //Dept字段的权限的隔开左符号
    public final static String RIGHT_SPLIT_DEPT_LEFT="(";
    
    //Dept字段的权限的隔开右符号
    public final static String RIGHT_SPLIT_DEPT_RIGHT=")";
    
    //Duty字段的权限的隔开左符号
    public final static String RIGHT_SPLIT_DUTY_LEFT="<";
    
    //Duty字段的权限的隔开右符号
    public final static String RIGHT_SPLIT_DUTY_RIGHT=">";
}
