// Stand-in for the app's JSON-RPC backend: the shape of the seed file stub-data.json.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The store's data, read once from stub-data.json; the methods change it in memory. */
final class Seed {
    ClientVersion clientVersion;
    List<User> users = new ArrayList<User>();
    List<Organ> organs = new ArrayList<Organ>();
    List<Klass> classes = new ArrayList<Klass>();
    List<Subject> subjects = new ArrayList<Subject>();
    List<QuestionType> questionTypes = new ArrayList<QuestionType>();
    List<ExerciseType> exerciseTypes = new ArrayList<ExerciseType>();
    List<Question> questions = new ArrayList<Question>();
    List<Paper> papers = new ArrayList<Paper>();
    List<Job> jobs = new ArrayList<Job>();
    List<Goods> goods = new ArrayList<Goods>();
    List<Coupon> coupons = new ArrayList<Coupon>();
    List<Advert> adverts = new ArrayList<Advert>();
    List<News> news = new ArrayList<News>();
    List<Message> messages = new ArrayList<Message>();
    List<UserRecord> records = new ArrayList<UserRecord>();
    JsonArray kjSubjects = new JsonArray();

    static final class ClientVersion {
        String latestVersion;
        String minVersion;
        String memo;
        String updateUrl;
    }

    static final class User {
        long userId;
        String role;        // "s" student, "t" teacher
        String mobile;
        String email;
        String password;    // md5(plain password), lower-case hex
        String nickname;
        String avatar;      // image url without extension
        String regType;
        String userType;
        List<Membership> organs = new ArrayList<Membership>();
    }

    static final class Membership {
        String organId;
        int[] roleIds;
        int isDefault;
        String memberNo;
        String memberName;
        List<String> classIds = new ArrayList<String>();
    }

    static final class Organ {
        String organId;
        String name;
        String type;        // "s" school, "c" institution
    }

    static final class Klass {
        String classId;
        String organId;
        String className;
        long createUserId;
        int[] subjectIds;
        String inviteCode;
    }

    static final class Subject {
        int subjectId;
        String subjectName;
        List<Chapter> chapters = new ArrayList<Chapter>();
    }

    static final class Chapter {
        int chapterId;
        String chapterName;
        String content;
        String display;
        List<Section> sections = new ArrayList<Section>();
    }

    static final class Section {
        int sectionId;
        String sectionName;
        String content;
        String display;
        List<Know> knows = new ArrayList<Know>();
    }

    static final class Know {
        int knowId;
        String knowName;
        String content;
        String display;
    }

    static final class QuestionType {
        String questionType;
        String typeName;
        int paperDefaultCount;
        int paperMaxCount;
    }

    static final class ExerciseType {
        String useFor;
        String name;
    }

    static final class Question {
        long questionId;
        int subjectId;
        int chapterId;
        int sectionId;
        int knowId;
        String questionType;
        String difficultyType;
        String content;
        String analysis;
        List<Option> optionSet = new ArrayList<Option>();
        List<String> optionSet2;        // text answers: of an entry ("r") or fill-in part
        List<Question> childQuestions = new ArrayList<Question>(); // the parts of a composite ("c") question
    }

    static final class Option {
        String letter;
        String content;
        String isAnswer;    // "y" / "n"
    }

    static final class Paper {
        String paperId;
        String paperName;
        int subjectId;
        String useFor;
        double price;
        String isFree;
        String createTime;
        List<Long> questionIds = new ArrayList<Long>();
    }

    static final class Job {
        String jobId;
        String jobName;
        String classId;
        int subjectId;
        long createUserId;
        String startTime;
        String endTime;
        List<Long> questionIds = new ArrayList<Long>();
        // set by jobs.create (TeacherClassMethods)
        String createTime;
        long publishAnswerTime; // ms; 0: answers shown at once
        long limitTime;         // ms; 0: no time limit
        double difficultyFactor;
        List<Integer> sectionIds = new ArrayList<Integer>();
    }

    static final class Goods {
        String itemId;
        String itemType;
        String itemName;
        double price;
        double discountPrice;
        int saleSum;
        int likeSum;
        String state;
        String itemImage;
        JsonObject detail;
        List<String> paperIds = new ArrayList<String>();   // the papers that are not free which the goods sell
    }

    /** A coupon ("p": pays up to amount of an order) or an exchange code ("e": gives the goods itemId); each is used once. */
    static final class Coupon {
        String couponPassword;
        String type;
        double amount;
        String itemId;
        String endTime;     // yyyy-MM-dd, the last day it can be used
    }

    static final class Advert {
        String imgUrl;
        String linkUrl;
    }

    static final class News {
        String newsId;
        String title;
        String content;
        String createTime;
        String type;
        String state;
        String organId;
        String classesId;
        int clickNum;
    }

    /** A pushed message to one user (message.state.update marks it read: state "r"). */
    static final class Message {
        String messageId;
        long userId;
        String title;
        String text;
        String url;
        String state;       // "u" unread, "r" read
        String createTime;
    }

    /** What a user has done before the server started: copied into the store's Record on first use. */
    static final class UserRecord {
        long userId;
        List<Long> wrongQuestionIds = new ArrayList<Long>();
        List<Long> collectedQuestionIds = new ArrayList<Long>();
        java.util.Map<Long, String> notes = new java.util.LinkedHashMap<Long, String>();
        List<Store.Card> cards = new ArrayList<Store.Card>();
    }
}
