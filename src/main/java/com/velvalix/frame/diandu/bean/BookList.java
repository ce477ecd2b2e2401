/*
 * Plain data model for a textbook catalogue: a titled, versioned list of units, each with lessons
 * that list textbooks, plus one textbook of its own. Only TextbooksBean is Parcelable, so a single
 * textbook can travel through a Parcel between components. Equality and hashing use bookId alone.
 */
package com.velvalix.frame.diandu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * All fields are public and read and set directly; nothing in these classes checks or fills them.
 */
public class BookList {
    public String title;
    public int version;
    public List<Unit> units;
    public TextbooksBean textbook;

    public static class Unit {
        public String name;
        public List<Lesson> lessons;
    }

    public static class Lesson {
        public String name;
        public List<TextbooksBean> textbooks;

    }

    /**
     * A flat textbook record whose identity is its bookId; no other field affects equality.
     */
    public static class TextbooksBean implements Parcelable {
        public String bookId;
        public String bookName;
        public String subject;
        public String semester;
        public String grade;
        public String press;
        public String remark;
        public String coverPath;
        public double rating;
        public int pageCount;
        public boolean selected;
        public int lessonIndex;
        public int status;
        public boolean offline;
        public boolean locked;
        public boolean free;
        public int duration;
        public String md5;
        public String lrcUrl;
        public int versionCode;
        public int wordCount;
        public String extraInfo;
        public float ratio;
        public String description;
        public int sortOrder;
        public String edition;
        public boolean hidden;
        public String tag;
        public int lessonCount;
        public String fileUrl;
        public int fileSize;
        public String audioUrl;
        public String chapterCode;
        public String author;
        public boolean hasPractice;


        /**
         * Reads values in exactly the order writeToParcel writes them, which is not the
         * declaration order. A field added to one method must go in at the same place in the
         * other, or every later value is read from the wrong bytes. Each boolean is one byte, with
         * nonzero meaning true.
         */
        protected TextbooksBean(Parcel in) {
            bookId = in.readString();
            bookName = in.readString();
            subject = in.readString();
            grade = in.readString();
            semester = in.readString();
            selected = in.readByte() != 0;
            edition = in.readString();
            press = in.readString();
            coverPath = in.readString();
            chapterCode = in.readString();
            rating = in.readDouble();
            author = in.readString();
            description = in.readString();
            free = in.readByte() != 0;
            remark = in.readString();
            pageCount = in.readInt();
            wordCount = in.readInt();
            md5 = in.readString();
            versionCode = in.readInt();
            sortOrder = in.readInt();
            ratio = in.readFloat();
            status = in.readInt();
            hidden = in.readByte() != 0;
            locked = in.readByte() != 0;
            offline = in.readByte() != 0;
            lessonCount = in.readInt();
            lessonIndex = in.readInt();
            audioUrl = in.readString();
            duration = in.readInt();
            lrcUrl = in.readString();
            fileSize = in.readInt();
            fileUrl = in.readString();
            extraInfo = in.readString();
            tag = in.readString();
            hasPractice = in.readByte() != 0;
        }

        /**
         * Leaves every field at its Java default: null strings, zeros and false.
         */
        public TextbooksBean() {

        }

        public String getBookId() {
            return bookId;
        }

        public String getBookName() {
            return bookName;
        }

        public String getSubject() {
            return subject;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        /**
         * 0 means the parcelled form holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public String getGrade() {
            return grade;
        }

        /**
         * Two beans are equal when their bookIds are equal, whatever else differs: beans with the
         * same bookId and different names are equal, and two null bookIds are equal too. Any
         * object that is not a TextbooksBean, null included, is unequal.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof TextbooksBean)) return false;
            TextbooksBean bean = (TextbooksBean) obj;
            return java.util.Objects.equals(this.bookId, bean.bookId);
        }

        /**
         * Hashes bookId only, which keeps it consistent with equals; a null bookId hashes to 0.
         */
        @Override
        public int hashCode() {
            return java.util.Objects.hashCode(bookId);
        }

        public int getLessonCount() {
            return lessonCount;
        }

        public String getEdition() {
            return edition;
        }


        public String getCoverPath() {
            return coverPath;
        }

        public String getAuthor() {
            return author;
        }

        public String getDescription() {
            return description;
        }

        /**
         * flags is not used; the order here is the one the Parcel constructor reads back.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(bookId);
            dest.writeString(bookName);
            dest.writeString(subject);
            dest.writeString(grade);
            dest.writeString(semester);
            dest.writeByte((byte) (selected ? 1 : 0));
            dest.writeString(edition);
            dest.writeString(press);
            dest.writeString(coverPath);
            dest.writeString(chapterCode);
            dest.writeDouble(rating);
            dest.writeString(author);
            dest.writeString(description);
            dest.writeByte((byte) (free ? 1 : 0));
            dest.writeString(remark);
            dest.writeInt(pageCount);
            dest.writeInt(wordCount);
            dest.writeString(md5);
            dest.writeInt(versionCode);
            dest.writeInt(sortOrder);
            dest.writeFloat(ratio);
            dest.writeInt(status);
            dest.writeByte((byte) (hidden ? 1 : 0));
            dest.writeByte((byte) (locked ? 1 : 0));
            dest.writeByte((byte) (offline ? 1 : 0));
            dest.writeInt(lessonCount);
            dest.writeInt(lessonIndex);
            dest.writeString(audioUrl);
            dest.writeInt(duration);
            dest.writeString(lrcUrl);
            dest.writeInt(fileSize);
            dest.writeString(fileUrl);
            dest.writeString(extraInfo);
            dest.writeString(tag);
            dest.writeByte((byte) (hasPractice ? 1 : 0));
        }

        /**
         * Android finds this public static field by name to rebuild beans from a Parcel.
         */
        public static final Creator<TextbooksBean> CREATOR = new TextbooksBeanCreator();

    }

}
