/*
 * Immutable, parcelable record of a request result: status code, body, message, start and end
 * times, and headers. The nested a_2 builder collects values through chained setters, and its e()
 * creates the record. b_2 rebuilds an instance from a Parcel by reading the fields in exactly the
 * order writeToParcel writes them.
 */
package com.salesforce.marketingcloud.e;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlinx.android.parcel.Parcelize;

@Parcelize
public final class d_2 implements Parcelable {
   /**
    * Android looks up this static field to recreate instances from a Parcel.
    */
   public static final Parcelable.Creator CREATOR = new b_2();
   private final int h;
   private final String i;
   private final String j;
   private final long k;
   private final long l;
   private final Map<String, List<String>> m;

   public d_2(int statusCode, String body, String message, long startTime, long endTime, Map<String, ? extends List<String>> headers) {
      this.h = statusCode;
      this.i = body;
      this.j = message;
      this.k = startTime;
      this.l = endTime;
      // The map is stored as given, through an unchecked cast and without a copy, so later changes
      // by the caller show through g().
      this.m = (Map<String, List<String>>) (Map) headers;
   }

   // true for a 2xx status code
   public final boolean a() {
      int statusCode = this.h;
      // Example: 204 returns true, while 199 and 301 return false.
      return 200 <= statusCode && 299 >= statusCode;
   }

   // time between start and end
   public final long b() {
      // Example: a start of 1,500 and an end of 1,750 give 250, in whatever unit the caller used
      // for both.
      return this.l - this.k;
   }

   public final int c() {
      return this.h;
   }

   public final String d() {
      return this.i;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   public final String e() {
      return this.j;
   }

   public final long f() {
      return this.l;
   }

   public final Map<String, List<String>> g() {
      return this.m;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeInt(this.h);
      parcel.writeString(this.i);
      parcel.writeString(this.j);
      parcel.writeLong(this.k);
      parcel.writeLong(this.l);
      Map<String, List<String>> headers = this.m;
      // The entry count is written first so the reader knows how many key and list pairs follow.
      parcel.writeInt(headers.size());

      for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
         parcel.writeString(entry.getKey());
         parcel.writeStringList(entry.getValue());
      }

   }

   public static final class a_2 {
      private int a;
      private String b;
      private String c;
      private long d;
      private long e;
      /**
       * Stays null unless d() is called; e() then substitutes an empty map, so the built record
       * never holds null headers.
       */
      private Map<String, ? extends List<String>> f;

      public final a_2 a(int statusCode) {
         this.a = statusCode;
         return this;
      }

      public final a_2 b(long startTime) {
         this.d = startTime;
         return this;
      }

      public final a_2 c(String body) {
         this.b = body;
         return this;
      }

      public final a_2 d(Map<String, ? extends List<String>> headers) {
         this.f = headers;
         return this;
      }

      public final d_2 e() {
         // Unset numbers default to 0 and unset strings to null.
         return new d_2(this.a, this.b, this.c, this.d, this.e, this.f != null ? this.f : MapsKt.emptyMap());
      }

      public final a_2 f(long endTime) {
         this.e = endTime;
         return this;
      }

      public final a_2 g(String message) {
         this.c = message;
         return this;
      }
   }

   public static final class b_2 implements Parcelable.Creator {
      @Override
      public final Object createFromParcel(Parcel in) {
         int statusCode = in.readInt();
         String body = in.readString();
         String message = in.readString();
         long startTime = in.readLong();
         long endTime = in.readLong();
         int size = in.readInt();
         // LinkedHashMap keeps the headers in the order they were written.
         Map<String, List<String>> headers = new LinkedHashMap<>(size);

         // Reads exactly size pairs, after the fields above have been read in the same order
         // writeToParcel wrote them.
         while(size != 0) {
            headers.put(in.readString(), in.createStringArrayList());
            --size;
         }

         return new d_2(statusCode, body, message, startTime, endTime, headers);
      }

      @Override
      public final Object[] newArray(int size) {
         return new d_2[size];
      }
   }
}
