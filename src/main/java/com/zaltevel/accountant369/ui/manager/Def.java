package com.zaltevel.accountant369.ui.manager;

import android.content.Context;

/**
 * 旧常量名, 值取自 AppConfig。
 */
public final class Def {

	// JSON-RPC 公共参数
	public static final String HTTP_VERSIONID = AppConfig.defaultStatusCode;
	public static final String JSON_RPC_VERSION = AppConfig.apiVersion;
	public static final String JSON_APPID = AppConfig.appIdKey;
	public static final String JSON_MOBILE_ANDROID = AppConfig.clientPlatform;
	public static final String JSON_CLIENT_VERSION = AppConfig.clientVersionKey;
	public static final String JSON_CLIENT_VERSION_VALUE = AppConfig.clientVersion;
	public static final String JSON_CHANNEL = AppConfig.channelKey;
	public static final String JSON_CHANNEL_VALUE = AppConfig.channelValue;
	public static final String JSON_SESSIONID = AppConfig.sessionIdKey;
	public static final String JSON_PAGENUM = AppConfig.pageNumKey;
	public static final String JSON_PAGESIZE = AppConfig.pageSizeKey;
	public static final String JSON_SUBJECTID = AppConfig.subjectIdKey;
	public static final String JSON_CHAPTERID = AppConfig.chapterIdKey;
	public static final String JSON_SECTIONID = AppConfig.sectionIdKey;
	public static final String JSON_LOGINID = AppConfig.loginIdKey;
	public static final String JSON_PASSWORD = AppConfig.passwordKey;
	public static final String JSON_SALT = AppConfig.saltKey;
	public static final String JSON_SALTEDPASSWORD = AppConfig.saltedPasswordKey;
	public static final String JSON_OLD_PASSWORD = AppConfig.oldPasswordKey;
	public static final String JSON_NEW_PASSWORD = AppConfig.newPasswordKey;
	public static final String JSON_PASSWORDSTRENGTH = AppConfig.passwordStrengthKey;
	public static final String JSON_VALIDATECODE = AppConfig.validateCodeParamKey;
	public static final String JSON_TYPE = AppConfig.typeKey;
	public static final String JSON_MOBILE = AppConfig.mobileKey;
	public static final String JSON_CODE = AppConfig.codeKey;
	public static final String JSON_FEEDBACK_CONTENT = AppConfig.contentKey;
	public static final String JSON_CONTACT_CONTENT = AppConfig.contactKey;
	public static final String USEFOR = AppConfig.useForKey;
	public static final String USER_FOR = AppConfig.useForKey;
	public static final String CARD_ID = AppConfig.cardIdKey;
	public static final String JOBID = AppConfig.jobIdKey;
	public static final String JOBNAME = AppConfig.jobNameKey;

	// Intent / 偏好设置键
	public static final String EXER_TYPE = AppConfig.exerciseTypePrefKey;
	public static final String WHETHERWORK = AppConfig.whetherWorkKey;
	public static final String WHETHERANSWER = AppConfig.whetherAnswerKey;
	public static final String ANSWER_IS_OPENED = AppConfig.answerIsOpenedKey;
	public static final String VERIFYACCSOURCE = AppConfig.versourceKey;
	public static final String PHONE_NUMBER = AppConfig.phoneNumberKey;
	public static final String VALIDATE_CODE = AppConfig.validateCodeKey;
	public static final String USERS_INFO = AppConfig.userInfoKey;
	public static final String SESSION_ID = AppConfig.sessionIdPrefKey;
	public static final String USERACCOUNT = AppConfig.accountPrefKey;
	public static final String USERPASSWORD = AppConfig.passwordPrefKey;
	public static final String USERTYPE = AppConfig.userTypeKey;
	public static final String NICKNAME = AppConfig.nicknameKey;
	public static final String AVATAR = AppConfig.avatarKey;
	public static final String AVATAR_SOURCE = AppConfig.avatarSourceKey;
	public static final String AVATAR_SMALL = AppConfig.avatarSmallKey;
	public static final String AVATAR_MIDDLE = AppConfig.avatarMiddleKey;
	public static final String AVATAR_BIG = AppConfig.avatarBigKey;
	public static final String APPVERSION = AppConfig.appVersionKey;
	public static final String SETTING = AppConfig.settingKey;
	public static final String FRONTSIZE = AppConfig.frontSizeKey;
	public static final String FRONTSIZE_DIMEN = AppConfig.frontSizeDimenKey;
	public static final String JOB_RECORD_TYPE = AppConfig.jobRecordTKey;
	public static final String JOB_RECORD_SUBJECT = AppConfig.jobRecordSKey;
	public static final String JOB_RECORD_VALUE = AppConfig.jobRecordVKey;
	public static final String IMAGE_PATH = AppConfig.userHeadImageDirPath;

	public static final String PhoneVerify = AppConfig.phoneVerifyKey;
	public static final String EmailVerify = AppConfig.emailVerifyKey;
	public static final String UserCredential = AppConfig.userCredentialKey;
	public static final String Email = AppConfig.emailKey;

	/** 错题移除状态 ("d") */
	public static String isMove = AppConfig.dValue;

	/** 练习用途代码 (下标见 getUseforIndex) */
	public static final String[] USEFORS = AppConfig.exerciseTypeCodes;

	public static int getUseforIndex(String useFor) {
		return AppConfig.exerciseTypeIndex(useFor);
	}

	public static int dip2px(Context context, float dipValue) {
		return AppConfig.dipToPx(context, dipValue);
	}
}
