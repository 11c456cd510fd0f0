/*
 * Holds app-wide constants and a few helpers. These include JSON-RPC endpoint URLs built by
 * appending a method name to a shared base path, parameter and storage key strings, exercise type
 * codes with their index mapping, cache settings, and screen-unit conversion. Most fields are
 * public static and not final, so any class reads them at call time and can reassign them;
 * DataManager reads clientPlatform, clientVersion, channelValue, chapterCount and
 * cacheExpiryMillis this way. Loading the class creates the avatar folders on external storage.
 * Static fields initialize in the order written, and later fields rely on that.
 */
package com.zaltevel.accountant369.ui.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class AppConfig
{

	public static boolean enabled = false;

	/**
	 * Holds the same text as jsonRpcBaseUrl, and the endpoint fields below are built from one or
	 * the other, so both must change together to point the app at a different service path.
	 */
	public static final String jsonRpcRootUrl = "https://www.exam-portal.example/app-proxy/jsonrpc/";

	public final static String jsonRpcBaseUrl = "https://www.exam-portal.example/app-proxy/jsonrpc/";

	/**
	 * JSON and SharedPreferences keys are matched by exact, case-sensitive text, so keep each
	 * value's spelling and case even where it differs from the field name, as changeHeadKey
	 * holding "ChangHead" does.
	 */
	public static String phoneNumberKey = "phonenumber";
	public static String validateCodeKey = "validateCode";
	public static String validateCodeTypeKey = "validateCodeType";
	public static String changeHeadKey = "ChangHead";
	public static String changeNickNameKey = "ChangNickName";

	public static String verifyKey = "Verify";
	public static String exerciseIdKey = "ex_id";
	public static String exerciseTypeKey = "ex_type";
	public static String exerciseTitleKey = "ex_title";
	public static String exerciseChooseKey = "ex_choose";

	public static String defaultStatusCode = "001";
	public static String apiVersion = "2.0";
	/**
	 * DataManager.requestChapterInfo sends clientPlatform under appIdKey, clientVersion under
	 * clientVersionKey and channelValue under channelKey; channelValue starts empty, so the
	 * channel field goes out as an empty string unless something assigns it first.
	 */
	public static String clientPlatform = "mobile-android";
	public static String clientVersion = "AND2.2.2";
	public static String channelValue = "";

	public static String appIdKey = "appId";
	public static String clientVersionKey = "clientVersion";
	public static String channelKey = "channel";

	public static String orderFromKey = "orderFrom";
	public static String orderFromValue = "3";
	public static String orderIdKey = "orderId";
	public static String orderIdsKey = "orderIds";

	public static String mobileKey = "mobile";
	public static String loginIdKey = "loginId";
	/**
	 * Same text as validateCodeKey, so both names yield an identical key and changing one does not
	 * change the other.
	 */
	public static String validateCodeParamKey = "validateCode";
	public static String passwordKey = "password";
	public static String saltKey = "salt";
	public static String saltedPasswordKey = "saltedPassword";

	/**
	 * DataManager.requestChapterInfo puts the UserManager token under this key.
	 */
	public static String sessionIdKey = "sessionId";
	public static String questionTypesKey = "questionTypes";
	public static String needPaperKey = "needPaper";
	public static String needRegStateKey = "needRegState";
	public static String needQuestionsKey = "needQuestions";
	public static String contentKey = "content";
	public static String uploadFilesKey = "upload.files";
	public static String contactKey = "contact";
	public static String passwordStrengthKey = "passwordStrength";
	public static String nameKey = "name";
	public static String memberNoKey = "no";
	public static String inviteCodeKey = "inviteCode";
	public static String countKey = "count";
	public static String typeKey = "type";
	public static String letterCodeC = "c";
	public static String letterCodeS = "s";
	public static String letterCodeR = "r";
	public static String letterCodeE = "e";
	public static String letterCodeI = "i";
	public static String letterCodeM = "m";
	public static String letterCodeJ = "j";

	public static String methodKey = "method";
	public static String oldPasswordKey = "oldPassword";
	public static String newPasswordKey = "newPassword";
	public static String lastIdKey = "lastId";
	public static String lastStatisticsIdKey = "lastStatisticsId";

	/**
	 * DataManager.requestChapterInfo sends the subject number, 1 to chapterCount, under this key.
	 */
	public static String subjectIdKey = "subjectId";
	public static String questionIdsKey = "questionIds";
	public static String pageNumKey = "pageNum";
	public static String pageSizeKey = "pageSize";
	public static String unusedKeyS = "ssss";

	public static String itemTypeKey = "itemType";
	public static String itemIdKey = "itemId";
	public static String itemIdsKey = "itemIds";
	public static String shoppingIdsKey = "shoppingIds";
	public static String uValue = "u";
	public static String dValue = "d";
	public static String questionTypeKey = "questionType";
	public static String jobIdKey = "jobId";
	public static String answerIdKey = "answerId";
	public static String sureStateKey = "sureState";

	public static String cardIdKey = "cardId";

	/**
	 * DataManager.saveUserInfo stores the user id under this key inside the userInfoKey group of
	 * PreferenceStore.
	 */
	public static String userIdKey = "userId";

	public static String chaptersKey = "chapters";
	public static String chapterIdKey = "chapterId";
	public static String chapterIdsKey = "chapterIds";
	public static String sectionsKey = "sections";
	public static String sectionIdKey = "sectionId";
	public static String sectionIdsKey = "sectionIds";

	public static String contactUserIdKey = "contactUserId";

	public static String statisticsIdKey = "statisticsId";
	public static String collectSubjectIdKey = "collectSubjectId";
	public static String questionIdKey = "questionId";
	public static String answerIsOpenedKey = "answerIsOpened";

	/**
	 * Differs from sessionIdKey only in the case of its first letter, so the two name separate
	 * entries.
	 */
	public static String sessionIdPrefKey = "SessionId";

	/**
	 * Used by DataManager.saveUserInfo as the PreferenceStore group name that holds the user id.
	 */
	public static String userInfoKey = "userInfo";

	public static String studentPageKey = "StudentPage";

	public static String studentPageInfoKey = "StudentPageInfo";

	public static String contactsInfoKey = "ContactsInfo";

	public static String contactPrefKey = "Contact";
	public static String nightModeSwitchKey = "NightModeSwitch";
	public static String skinTypeKey = "Skin_Type";
	public static String timeKey = "Time";
	public static String oldTimeKey = "Old_Time";

	public static String whetherWorkKey = "whetherwork";

	public static String nicknameKey = "nickname";
	public static String avatarKey = "avatar";

	public static String avatarSourceKey = "avatar_source";
	public static String avatarSmallKey = "avatar_small";
	public static String avatarMiddleKey = "avatar_middle";
	public static String avatarBigKey = "avatar_big";

	/**
	 * Differs from nicknameKey only in case, so the two are distinct keys.
	 */
	public static String nickNameKey = "NickName";

	/**
	 * Same text as statisticsIdKey.
	 */
	public static String statisticsIdParamKey = "statisticsId";
	public static String classesIdKey = "classesId";

	public static String paperIdKey = "paperId";

	public static String phoneVerifyKey = "phoneVerify";
	public static String emailVerifyKey = "emailVerify";
	public static String userCredentialKey = "userCredential";

	public static String emailKey = "email";
	public static String onceTokenKey = "onceToken";

	public static String wrongJsonKey = "wrongjson";

	public static String collectionJsonKey = "collectionjson";

	public static String questionDelStateKey = "questionDelState";
	public static String useForKey = "useFor";

	public static String picturePathKey = "PicturePath";

	public static String pictureNameKey = "picturename";

	/**
	 * Same text as useForKey.
	 */
	public static String useForAltKey = "useFor";

	public static String toUserIdKey = "toUserId";
	public static String toUserNameKey = "toUserName";

	public static String whetherAnswerKey = "WhetherAnswer";

	public static String headPicNameKey = "headpicname";

	public static String contextKey = "context";

	public static String isFirstInKey = "isFirstIn";

	public static String welcomePrefKey = "Welcome";
	public static String accountPrefKey = "Account";
	public static String passwordPrefKey = "Password";

	public static String lastMessageIdKey = "lastMessageId";
	public static String indexMessageIdKey = "indexMessageId";

	public static String jobNameKey = "JobName";

	public static String itemIdPrefKey = "ItemId";
	public static String itemNameKey = "ItemName";
	public static String priceKey = "Price";
	public static String discountPriceKey = "DiscountPrice";
	public static String saleNumKey = "SaleNum";
	public static String itemImageKey = "ItemImage";
	public static String detailKey = "Detail";
	public static String paidAmountKey = "paidAmount";
	public static String amountKey = "amount";
	public static String goodsItemsKey = "goodsItems";
	public static String goodInfoKey = "GoodInfo";

	public static String exchangeCodeKey = "exchangeCode";

	public static String toUserPicKey = "To_UserPic";
	public static String frontSizeKey = "frontSize";

	public static String frontSizeDimenKey = "FrontSize_Dimen";
	public static String settingKey = "Setting";

    public static String autoDownloadKey = "AutoDownLoad";

    public static String mockExamHintKey = "MoKaoHint";

	public static String pushClientIdKey = "pushClientId";
	public static String imeiKey = "imei";
	public static String imsiKey = "imsi";
	public static String osKey = "os";
	public static String osVersionKey = "osVersion";
	public static String osSnKey = "osSn";
	public static String modelKey = "model";
	public static String productKey = "product";
	public static String appVersionKey = "appVersion";
	public static String macKey = "mac";

	/**
	 * Same text as orderIdKey.
	 */
	public static String orderIdParamKey = "orderId";
	public static String couponPasswordKey = "couponPassword";
	public static String paymentMethodKey = "paymentMethod";

    public static String registerPrefKey =  "Register";
    public static String registerIdKey =  "RegisterId";

	public static String deviceIdKey = "deviceId";

	/**
	 * Differs from userIdKey only in case, so the two are distinct keys.
	 */
	public static String userIdPrefKey = "UserId";
	public static String userInfoPrefKey = "UserInfo";
	public static String userRoleKey = "User_Role";

	public static String roleKey = "Role";
	public static String userTypeKey = "User_Type";
	public static String appVersionPrefKey = "App_Version";
	public static String pushVersionKey = "Push_Version";
	public static String versionInfoKey = "Version_Info";

	public static String pushInformationKey = "Push_Information_I";
	public static String informationKey = "Information_I";

    public static String notifyUrlKey = "Notify_Url"; 
	public static String notifyTitleKey = "Notify_Title";

	public static String isPushKey = "isPush";

	public static String appOpenInfoKey = "AppOpenInfo";
	public static String appIsOpenKey = "AppIsOpen";

	public static String notifyKey = "Notify";

	public static String joinNameKey = "JoinName";

	public static String inviteCodeParamKey = "invitecode";
	public static String organNameKey = "organName";

	public static String payStateKey = "payState";

	public static String sortStyleKey = "sortstyle";
	/**
	 * Same text as typeKey.
	 */
	public static String typeParamKey = "type";

	public static String codeKey = "code";
	public static String versourceKey = "versource";

    /**
     * Intent action string for requesting image cropping; it names an action, not a stored value.
     */
    public static String cropImageActionKey = "com.android.camera.action.CROP";
    /**
     * Computed once at class load from the external storage root and ends in a separator, so a
     * file name can be appended directly; the image folder path below nests inside it.
     */
    public static String userHeadDirPath = Environment.getExternalStorageDirectory() + File.separator + "AppUserHead" + File.separator;
    public static String userHeadImageDirPath = Environment.getExternalStorageDirectory() + File.separator + "AppUserHead" + File.separator + "image" + File.separator;
    
    static {
        // Runs at class load after the path fields above are set. The parent folder is created
        // first because File.mkdir makes only the last level and does nothing if the parent is
        // missing.
        File userHead = new File(userHeadDirPath);
        if(!userHead.exists())
            userHead.mkdir();
        File userHeadImage = new File(userHeadImageDirPath);
        if(!userHeadImage.exists())
            userHeadImage.mkdir();
    }
    
	public static String jobRecordTKey = "jobRecordT";
	public static String jobRecordSKey = "jobRecordS";
	public static String jobRecordVKey = "jobRecordV";

	/**
	 * The base and the literal are both constants, so each URL here is a compile-time constant
	 * equal to the base path followed by the JSON-RPC method name; loginUrl, for example, ends in
	 * auth.login.
	 */
	public static final String versionCheckUrl = jsonRpcBaseUrl + "client.version.check";

	public static final String registerUserUrl = jsonRpcBaseUrl + "user.reg";
	public static final String resetPasswordUrl = jsonRpcBaseUrl + "user.password.reset";
	public static final String feedbackAddUrl = jsonRpcBaseUrl + "feedback.add";

	public static final String loginUrl = jsonRpcBaseUrl + "auth.login";

	public static final String sendPwdFindSmsUrl = jsonRpcBaseUrl + "sms.pwd.find.send";
	public static final String validatePwdFindSmsUrl = jsonRpcBaseUrl + "sms.pwd.find.validate";
	public static final String loginIdExistsUrl = jsonRpcBaseUrl + "user.loginId.exists";
	public static final String sendRegSmsUrl = jsonRpcBaseUrl + "sms.reg.send";

	public static final String validateRegSmsUrl = jsonRpcBaseUrl + "sms.reg.validate";

	public static final String updateNicknameUrl = jsonRpcBaseUrl + "user.nickname.update";
	public static final String userAuthsUrl = jsonRpcBaseUrl + "user.auths.get";
	public static final String sendEmailPasswordResetUrl = jsonRpcBaseUrl + "email.pwd.reset.send";
	public static final String userProfileUrl = jsonRpcBaseUrl + "user.profile.get";
	/**
	 * Unlike the other URLs, this one inserts a fileUpload.do path segment before the method name.
	 */
	public static final String updateAvatarUrl = jsonRpcBaseUrl + "fileUpload.do/user.avatar.update";

	public static final String clearCollectUrl = jsonRpcBaseUrl + "collect.clear";

	public static final String updateErrorQuestionDelStateUrl = jsonRpcBaseUrl + "error.question.del.state.update";

	public static final String deleteErrorQuestionUrl = jsonRpcBaseUrl + "error.question.delete";

	public static final String errorQuestionDelStateUrl = jsonRpcBaseUrl + "error.question.del.state.get";

	public static final String collectQuestionPageUrl = jsonRpcBaseUrl + "proxy.collect.question.page.get";

	public static final String errorQuestionPageUrl = jsonRpcBaseUrl + "proxy.error.question.page.get";
	public static final String errorHomePageUrl = jsonRpcBaseUrl + "error.home.page.load";
	public static final String collectHomePageUrl = jsonRpcBaseUrl + "collect.home.page.load";

	public static final String examSubmitUrl = jsonRpcBaseUrl + "proxy.exam.submit";

	/**
	 * Bare method names without the base path, for calls that take the method name separately, as
	 * AspireUtils.loadUrl does in DataManager.requestChapterInfo.
	 */
	public static final String exerciseHistoryPageMethod = "proxy.exercise.history.page.get";

	public static final String couponPayMethod = "order.coupon.pay";
	public static final String cashPayCreateMethod = "order.cash.pay.create";
	public static final String cashPayUpdateMethod = "order.cash.pay.update";

	/**
	 * Built from jsonRpcRootUrl, which holds the same text as jsonRpcBaseUrl, so these resolve
	 * exactly like the URLs above.
	 */
	public static final String shoppingCartItemListUrl = jsonRpcRootUrl + "shopping.cart.item.list.get";
	public static final String orderCreateUrl = jsonRpcRootUrl + "order.create";

	public static final String moreJobsUrl = jsonRpcRootUrl + "jobs.more.get";

	public static final String clearErrorQuestionsUrl = jsonRpcRootUrl + "error.question.clear";
	public static final String checkPasswordUrl = jsonRpcRootUrl + "user.password.check";
	public static final String updatePasswordUrl = jsonRpcRootUrl + "user.password.update";

	public static final String jobAnswerPaperUrl = jsonRpcRootUrl + "job.answer.paper.get";

	public static final String newsPageUrl = jsonRpcRootUrl + "news.page.get";

	public static final String jobAnswerUpdateUrl = jsonRpcRootUrl + "job.answer.update";

	public static final String errorQuestionAnswerUpdateUrl = jsonRpcRootUrl + "error.question.answer.update";

	public static final String collectQuestionAnswerUpdateUrl = jsonRpcRootUrl + "collect.question.answer.update";

	public static final String addCollectQuestionUrl = jsonRpcRootUrl + "collect.question.add";

	/**
	 * DataManager.requestChapterInfo builds this same text itself instead of reading the field, so
	 * renaming the method means changing both places.
	 */
	public static final String examChapterInfoUrl = jsonRpcRootUrl + "proxy.exam.chapter.info";
	public static final String examPaperPageUrl = jsonRpcRootUrl + "proxy.exam.paper.page.get";
	public static final String examLoadByPaperIdUrl = jsonRpcRootUrl + "proxy.exam.load.by.paperId";

	public static final String examResultUrl = jsonRpcRootUrl + "proxy.exam.result.get";

	public static final String exercisesHomePageUrl = jsonRpcRootUrl + "proxy.exam.exercises.home.page.load";

	public static final String jobSubmitUrl = jsonRpcRootUrl + "job.submit";
	public static final String jobSubmitResultUrl = jsonRpcRootUrl + "job.submit.result.get";

	public static final String errorQuestionPaperSubmitUrl = jsonRpcRootUrl + "error.question.paper.submit";

	public static final String collectQuestionPaperSubmitUrl = jsonRpcRootUrl + "collect.question.paper.submit";

	public static final String inviteCodeCheckUrl = jsonRpcRootUrl + "proxy.invite.code.check";
	public static final String joinOrganUrl = jsonRpcRootUrl + "proxy.user.join.org";

	public static final String jobResultUrl = jsonRpcRootUrl + "proxy.job.result.get";

	/**
	 * Same value as addCollectQuestionUrl.
	 */
	public static final String collectQuestionAddUrl = jsonRpcRootUrl + "collect.question.add";
	public static final String deleteCollectQuestionUrl = jsonRpcRootUrl + "collect.question.delete";

	public static final String freeExercisesLoadUrl = jsonRpcRootUrl + "proxy.free.exercises.load";
	public static final String chapterExercisesLoadUrl = jsonRpcRootUrl + "proxy.chapter.exercises.load";
	public static final String chapterExercisesSummaryUrl = jsonRpcRootUrl + "proxy.chapter.exercises.summary.get";

	public static final String updateJobAnswerSureStateUrl = jsonRpcRootUrl + "job.answer.sure.state.update";

	public static final String jobLoadByIdUrl = jsonRpcRootUrl + "proxy.job.load.by.jobId";
	public static final String jobsInfoUrl = jsonRpcRootUrl + "jobs.info.get";
	public static final String itemPageUrl = jsonRpcRootUrl + "item.page.get";
	public static final String addShoppingCartItemUrl = jsonRpcRootUrl + "shopping.cart.item.add";
	public static final String deleteShoppingCartItemsUrl = jsonRpcRootUrl + "shopping.cart.items.delete";

	/**
	 * Positions here match the type index constants below, which exerciseTypeIndex returns.
	 * Reordering the array requires renumbering them: index 5 holds "x" and typeXIndex is 5.
	 */
	public static final String[] exerciseTypeCodes = new String[] { "f", "g", "i", "j", "h", "x", "y" };
	public static final int typeFIndex = 0;
	public static final int typeGIndex = 1;
	public static final int typeIIndex = 2;
	public static final int typeJIndex = 3;
	public static final int typeHIndex = 4;
	public static final int typeXIndex = 5;
	public static final int typeYIndex = 6;

	/**
	 * DataManager.loadChapters creates this many subject lists, numbered 1 to chapterCount, and
	 * DataManager.getChapters accepts only type values in that range.
	 */
	public static int chapterCount = 3;
	/**
	 * The factors multiply in int arithmetic to 604800000, below Integer.MAX_VALUE, so nothing
	 * overflows before widening to long; DataManager.getLocalChapterJson treats chapter JSON saved
	 * longer ago than this as missing.
	 */
	public static long cacheExpiryMillis = 60 * 60 * 24 * 7 * 1000;// 缓存过期时间(7天)

	public static String exerciseTypePrefKey = "exer_type";

	/**
	 * Static fields initialize top to bottom, so uValue is already set and this starts as "u";
	 * reassigning uValue later does not change it.
	 */
	public static String userCodeValue = uValue;

	/**
	 * Multiplies by display density and adds 0.5 before the int cast truncates, which rounds
	 * non-negative results to the nearest pixel: 3 dip at density 1.5 gives 4.5 + 0.5 = 5 px. Each
	 * result is logged at verbose level under the dip2px tag.
	 */
	public static int dipToPx(Context context, float dipValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		int re = (int) (dipValue * scale + 0.5f);
		Log.v("dip2px", re + "");
		return re;
	}

	/**
	 * Inverse of dipToPx with the same add-half rounding: 100 px at density 3 gives 33.33 + 0.5,
	 * which the cast truncates to 33 dip.
	 */
	public static int pxToDip(Context context, float pxValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		int re = (int) (pxValue / scale + 0.5f);
		Log.v("px2dip", re + "");
		return re;
	}

	/**
	 * Uses scaledDensity, which also reflects the user's font size setting, so results can differ
	 * from dipToPx; 14 sp at scaledDensity 2 gives 28.5, truncated to 28 px.
	 */
	public static int spToPx(Context context, float spValue)
	{
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * Compares the code case-insensitively with the seven letters of exerciseTypeCodes and returns
	 * its index. Null or any other text falls back to typeFIndex, 0, so "X" gives 5 but "z" gives
	 * 0.
	 */
	public static int exerciseTypeIndex(String type)
	{
		if (type != null)
		{
			if (type.equalsIgnoreCase("f"))
			{
				return typeFIndex;
			}
			else if (type.equalsIgnoreCase("g"))
			{
				return typeGIndex;
			}
			else if (type.equalsIgnoreCase("i"))
			{
				return typeIIndex;
			}
			else if (type.equalsIgnoreCase("j"))
			{
				return typeJIndex;
			}
			else if (type.equalsIgnoreCase("h"))
			{
				return typeHIndex;
			}
			else if (type.equalsIgnoreCase("x"))
			{
				return typeXIndex;
			}
			else if (type.equalsIgnoreCase("y"))
			{
				return typeYIndex;
			}
		}
		return typeFIndex;
	}

	public static float uiScale = 0.732f;

	/**
	 * runOnUiThread runs the ToastTask at once when already on the UI thread and otherwise posts
	 * it there, so this may be called from worker threads.
	 */
	public static void showToastOnUiThread(Activity context, String message)
	{
		context.runOnUiThread(new ToastTask(context, message));
	}

}
