/*
 * Models the dashboard reply as a tree of plain value holders: an outer status code and message,
 * then a list of DataBean entries. Each DataBean carries separate lists of banners, circles,
 * operators, service types, news, notice-board items, notifications, consultation entries and
 * upgrade plans. The SerializedName annotations on the plan class show the tree is filled by Gson
 * from JSON. Fields without the annotation take their JSON key from the field name as written
 * under Gson's default naming, which is why those fields keep capitalised names. No method
 * validates or converts anything, and every getter returns the stored reference, which is null
 * until set.
 */
package com.zenvoZo.web_service.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable so the whole reply can go through Java serialization, and every nested
 * bean type here also implements it. Serialization still fails if a List implementation placed in
 * a field is not itself serializable.
 */
public class GetDashboardResponseBean implements Serializable {

    /**
     * Kept as text rather than a number, so any success check has to compare strings, and the
     * value is null until set.
     */
    private String  StatusCode;
    private String  Message;
    /**
     * A list rather than a single object, so callers must pick an element and must handle a null
     * or empty list before indexing into it.
     */
    private List<DataBean> Data;

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> data) {
        Data = data;
    }

    /**
     * One dashboard payload whose list fields are independent of each other. Any of them can be
     * null when its key is missing, so each list needs its own null check before iterating.
     */
    public static class DataBean implements Serializable {


        /**
         * The field shares its name with the nested class below. Java keeps type and variable
         * names apart, so List<UpgradePlanArray> still resolves to the class, while the bare
         * UpgradePlanArray in the accessors resolves to this field.
         */
        private List<UpgradePlanArray> UpgradePlanArray;

        private List<BannerArrayBean> BannerArray;
        private List<CircleArrayBean>  CircleArray;     // get circle List
        private List<ConsultationOperatorArrayBean>  ConsultationOperatorArray; // get Consultation list
        private List<NewsArrayBean> NewsArray;
        private List<NoticBoardArrayBean> NoticBoardArray;
        private List<NotificationArrayBean> NotificationArray;
        private List<OperatorArrayBean> OperatorArray;      // get operator list
        private List<ServiceTypeArrayBean> ServiceTypeArray;    // get ServiceTypeList

        public List<UpgradePlanArray> getUpgradePlanArray() {
            return UpgradePlanArray;
        }

        public void setUpgradePlanArray(List<UpgradePlanArray> upgradePlanArray) {
            UpgradePlanArray = upgradePlanArray;
        }

        public List<ServiceTypeArrayBean> getServiceTypeArray() {
            return ServiceTypeArray;
        }

        public void setServiceTypeArray(List<ServiceTypeArrayBean> serviceTypeArray) {
            ServiceTypeArray = serviceTypeArray;
        }

        public List<OperatorArrayBean> getOperatorArray() {
            return OperatorArray;
        }

        public void setOperatorArray(List<OperatorArrayBean> operatorArray) {
            OperatorArray = operatorArray;
        }

        public List<CircleArrayBean> getCircleArray() {
            return CircleArray;
        }

        public void setCircleArray(List<CircleArrayBean> circleArray) {
            CircleArray = circleArray;
        }

        public List<BannerArrayBean> getBannerArray() {
            return BannerArray;
        }

        public void setBannerArray(List<BannerArrayBean> bannerArray) {
            BannerArray = bannerArray;
        }

        public List<NoticBoardArrayBean> getNoticBoardArray() {
            return NoticBoardArray;
        }

        public void setNoticBoardArray(List<NoticBoardArrayBean> noticBoardArray) {
            NoticBoardArray = noticBoardArray;
        }

        public List<ConsultationOperatorArrayBean> getConsultationOperatorArray() {
            return ConsultationOperatorArray;
        }

        public void setConsultationOperatorArray(List<ConsultationOperatorArrayBean> consultationOperatorArray) {
            ConsultationOperatorArray = consultationOperatorArray;
        }

        public List<NotificationArrayBean> getNotificationArray() {
            return NotificationArray;
        }

        public void setNotificationArray(List<NotificationArrayBean> notificationArray) {
            NotificationArray = notificationArray;
        }

        public List<NewsArrayBean> getNewsArray() {
            return NewsArray;
        }

        public void setNewsArray(List<NewsArrayBean> newsArray) {
            NewsArray = newsArray;
        }


        /**
         * Besides the server fields, carries an isSelected flag that starts false on every new
         * instance. It is an ordinary field, not transient, so Java serialization copies it along
         * with the rest.
         */
        public static class ServiceTypeArrayBean implements Serializable {

            /**
             * The pair follows the boolean bean convention isSelected/setSelected, so
             * property-based tools see a property named selected rather than isSelected.
             */
            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            /**
             * ID and ServiceTypeID are separate fields, and nothing here keeps them equal, so
             * callers must not assume they match.
             */
            private String        ID;
            private String         ServiceTypeID;
            private String         ServiceTypeName;
            private String         ServiceTypeImage;
            private String         SectionType;
            private boolean isSelected = false;

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getServiceTypeID() {
                return ServiceTypeID;
            }

            public void setServiceTypeID(String serviceTypeID) {
                ServiceTypeID = serviceTypeID;
            }

            public String getServiceTypeName() {
                return ServiceTypeName;
            }

            public void setServiceTypeName(String serviceTypeName) {
                ServiceTypeName = serviceTypeName;
            }

            public String getServiceTypeImage() {
                return ServiceTypeImage;
            }

            public void setServiceTypeImage(String serviceTypeImage) {
                ServiceTypeImage = serviceTypeImage;
            }

            public String getSectionType() {
                return SectionType;
            }

            public void setSectionType(String sectionType) {
                SectionType = sectionType;
            }
        }

        /**
         * Describes one operator and repeats the ServiceTypeID and ServiceTypeName of its service
         * type as plain text. A caller can therefore filter the operator list by a service type's
         * ID, but no reference to a ServiceTypeArrayBean object is held.
         */
        public static class OperatorArrayBean implements Serializable {
            private String ID;
            private String OperatorID;
            private String OperatorName;
            private String OperatorImage;
            private String OperatorCode;
            private String ServiceTypeID;
            private String ServiceTypeName;

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getOperatorID() {
                return OperatorID;
            }

            public void setOperatorID(String operatorID) {
                OperatorID = operatorID;
            }

            public String getOperatorName() {
                return OperatorName;
            }

            public void setOperatorName(String operatorName) {
                OperatorName = operatorName;
            }

            public String getOperatorImage() {
                return OperatorImage;
            }

            public void setOperatorImage(String operatorImage) {
                OperatorImage = operatorImage;
            }

            public String getOperatorCode() {
                return OperatorCode;
            }

            public void setOperatorCode(String operatorCode) {
                OperatorCode = operatorCode;
            }

            public String getServiceTypeID() {
                return ServiceTypeID;
            }

            public void setServiceTypeID(String serviceTypeID) {
                ServiceTypeID = serviceTypeID;
            }

            public String getServiceTypeName() {
                return ServiceTypeName;
            }

            public void setServiceTypeName(String serviceTypeName) {
                ServiceTypeName = serviceTypeName;
            }

        }

        /**
         * Notice-board entry whose dates, popup size, colour and reminder count all arrive as
         * strings. Parsing StartDate, ExpiryDate or TimesOfReminder into dates or numbers is left
         * to the caller, and nothing here checks that StartDate comes before ExpiryDate.
         */
        public static class NoticBoardArrayBean implements Serializable {
            private String ID;
            private String Heading;
            private String Description;
            private String StartDate;
            private String ExpiryDate;
            private String ModalPopupSize;
            private String BackgroundColor;
            private String BackgroundImage;
            private String TimesOfReminder;

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getHeading() {
                return Heading;
            }

            public void setHeading(String heading) {
                Heading = heading;
            }

            public String getDescription() {
                return Description;
            }

            public void setDescription(String description) {
                Description = description;
            }

            public String getStartDate() {
                return StartDate;
            }

            public void setStartDate(String startDate) {
                StartDate = startDate;
            }

            public String getExpiryDate() {
                return ExpiryDate;
            }

            public void setExpiryDate(String expiryDate) {
                ExpiryDate = expiryDate;
            }

            public String getModalPopupSize() {
                return ModalPopupSize;
            }

            public void setModalPopupSize(String modalPopupSize) {
                ModalPopupSize = modalPopupSize;
            }

            public String getBackgroundColor() {
                return BackgroundColor;
            }

            public void setBackgroundColor(String backgroundColor) {
                BackgroundColor = backgroundColor;
            }

            public String getBackgroundImage() {
                return BackgroundImage;
            }

            public void setBackgroundImage(String backgroundImage) {
                BackgroundImage = backgroundImage;
            }

            public String getTimesOfReminder() {
                return TimesOfReminder;
            }

            public void setTimesOfReminder(String timesOfReminder) {
                TimesOfReminder = timesOfReminder;
            }
        }

        public static class UpgradePlanArray implements Serializable {

            /**
             * Price, PV, BV, ServiceCount and Validity hold numeric-looking values as text, so a
             * price such as 499.00 keeps its formatting. Any arithmetic needs an explicit parse,
             * which can throw NumberFormatException on a malformed value.
             */
            @SerializedName("Price")
            private String price;
            @SerializedName("PV")
            private String pV;
            @SerializedName("BV")
            private String bV;
            @SerializedName("Extra1")
            private String extra1;
            @SerializedName("Extra2")
            private String extra2;
            @SerializedName("AddDate")
            private String addDate;
            @SerializedName("ModeFlag")
            private String modeFlag;
            @SerializedName("ImageFlag")
            private String imageFlag;
            @SerializedName("PlanImage")
            private String planImage;
            @SerializedName("PlanImagePath")
            private String planImagePath;
            @SerializedName("ShortDesc")
            private String shortDesc;
            @SerializedName("LongDesc")
            private String longDesc;
            @SerializedName("ServiceCount")
            private String serviceCount;
            @SerializedName("Validity")
            private String validity;
            @SerializedName("PackageID")
            private String packageID;
            @SerializedName("PackageName")
            private String packageName;


            public String getPackageID() {
                return packageID;
            }

            public void setPackageID(String packageID) {
                this.packageID = packageID;
            }

            public String getPackageName() {
                return packageName;
            }

            public void setPackageName(String packageName) {
                this.packageName = packageName;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            /**
             * The getter names getPV and getBV do not affect Gson, which reads and writes the
             * fields pV and bV directly.
             */
            public String getPV() {
                return pV;
            }

            public void setPV(String pV) {
                this.pV = pV;
            }

            public String getBV() {
                return bV;
            }

            public void setBV(String bV) {
                this.bV = bV;
            }

            public String getModeFlag() {
                return modeFlag;
            }

            public void setModeFlag(String modeFlag) {
                this.modeFlag = modeFlag;
            }

            public String getImageFlag() {
                return imageFlag;
            }

            public void setImageFlag(String imageFlag) {
                this.imageFlag = imageFlag;
            }

            public String getPlanImage() {
                return planImage;
            }

            public void setPlanImage(String planImage) {
                this.planImage = planImage;
            }

            public String getPlanImagePath() {
                return planImagePath;
            }

            public void setPlanImagePath(String planImagePath) {
                this.planImagePath = planImagePath;
            }

            public String getShortDesc() {
                return shortDesc;
            }

            public void setShortDesc(String shortDesc) {
                this.shortDesc = shortDesc;
            }

            public String getLongDesc() {
                return longDesc;
            }

            public void setLongDesc(String longDesc) {
                this.longDesc = longDesc;
            }

            public String getValidity() {
                return validity;
            }

            public void setValidity(String validity) {
                this.validity = validity;
            }

            public String getServiceCount() {
                return serviceCount;
            }

            public void setServiceCount(String serviceCount) {
                this.serviceCount = serviceCount;
            }

            public String getExtra1() {
                return extra1;
            }

            public void setExtra1(String extra1) {
                this.extra1 = extra1;
            }

            public String getExtra2() {
                return extra2;
            }

            public void setExtra2(String extra2) {
                this.extra2 = extra2;
            }

            public String getAddDate() {
                return addDate;
            }

            public void setAddDate(String addDate) {
                this.addDate = addDate;
            }


        }

        /**
         * Holds only Extra2. Gson skips JSON keys that match no field, so any other keys in a
         * consultation entry are dropped when it is filled.
         */
        public static class ConsultationOperatorArrayBean implements Serializable {

            private String Extra2;

            public String getExtra2() {
                return Extra2;
            }

            /**
             * The parameter shadows the field, so this. is required; without it the assignment
             * would only change the parameter.
             */
            public void setExtra2(String Extra2) {
                this.Extra2 = Extra2;
            }

        }

        /**
         * Unread count kept as text. The field initializer runs in the implicit no-argument
         * constructor, so a new instance reports "0" until setTotalUnread is called, while passing
         * null to the setter replaces it with null.
         */
        public static class NotificationArrayBean implements Serializable {
            private String TotalUnread="0";

            public String getTotalUnread() {
                return TotalUnread;
            }

            public void setTotalUnread(String TotalUnread) {
                this.TotalUnread = TotalUnread;
            }
        }

        /**
         * News item whose NavigateURL and NewsImage are plain strings with no format check.
         * NewsDate is also text, so sorting by date needs the caller to parse it.
         */
        public static class NewsArrayBean implements Serializable {
            private String ID;
            private String FlashNews;
            private String NewsName;
            private String NewsImage;
            private String NewsDesc;
            private String NavigateURL;
            private String NewsDate;

            public String getFlashNews() {
                return FlashNews;
            }

            public void setFlashNews(String flashNews) {
                FlashNews = flashNews;
            }

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getNewsName() {
                return NewsName;
            }

            public void setNewsName(String newsName) {
                NewsName = newsName;
            }

            public String getNewsImage() {
                return NewsImage;
            }

            public void setNewsImage(String newsImage) {
                NewsImage = newsImage;
            }

            public String getNewsDesc() {
                return NewsDesc;
            }

            public void setNewsDesc(String newsDesc) {
                NewsDesc = newsDesc;
            }

            public String getNavigateURL() {
                return NavigateURL;
            }

            public void setNavigateURL(String navigateURL) {
                NavigateURL = navigateURL;
            }

            public String getNewsDate() {
                return NewsDate;
            }

            public void setNewsDate(String newsDate) {
                NewsDate = newsDate;
            }
        }

        /**
         * Circle record holding both ID and CircleID as separate text fields. Nothing here relates
         * the two, so callers must not assume they match.
         */
        public static class CircleArrayBean implements Serializable{
            private String ID;
            private String CircleID;
            private String CircleName;
            private String CircleCode;

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getCircleID() {
                return CircleID;
            }

            public void setCircleID(String circleID) {
                CircleID = circleID;
            }

            public String getCircleName() {
                return CircleName;
            }

            public void setCircleName(String circleName) {
                CircleName = circleName;
            }

            public String getCircleCode() {
                return CircleCode;
            }

            public void setCircleCode(String circleCode) {
                CircleCode = circleCode;
            }
        }

        /**
         * Holds both a String ID and an Integer Id, which are distinct fields with distinct keys
         * under Gson's default naming. The getId/setId pair reads and writes only the Integer Id,
         * and the String ID has no accessor here.
         */
        public static class BannerArrayBean implements Serializable {
            private String BannerName;
            private String BannerImage;
            private String BannerTitle;
            private String BannerDesc;
            private String ID;
            private Integer Id;

            /**
             * Returns an Integer, so the result can be null, and unboxing it into an int without a
             * check throws NullPointerException.
             */
            public Integer getId() {
                return Id;
            }

            public void setId(Integer id) {
                this.Id = id;
            }

            public String getBannerName() {
                return BannerName;
            }

            public void setBannerName(String bannerName) {
                BannerName = bannerName;
            }

            public String getBannerImage() {
                return BannerImage;
            }

            public void setBannerImage(String bannerImage) {
                BannerImage = bannerImage;
            }

            public String getBannerTitle() {
                return BannerTitle;
            }

            public void setBannerTitle(String bannerTitle) {
                BannerTitle = bannerTitle;
            }

            public String getBannerDesc() {
                return BannerDesc;
            }

            public void setBannerDesc(String bannerDesc) {
                BannerDesc = bannerDesc;
            }
        }

        /**
         * Pairs an ID with a Balance, both as text, so a balance like 120.50 keeps its exact
         * formatting until a caller parses it.
         */
        public static class BalanceArrayBean implements Serializable {
            private String ID;
            private String Balance;

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getBalance() {
                return Balance;
            }

            public void setBalance(String balance) {
                Balance = balance;
            }
        }
    }
}
