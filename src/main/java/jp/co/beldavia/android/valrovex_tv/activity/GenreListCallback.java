/*
 * Handles each page of the genre-list search that LoadingActivity starts, saves the genres it
 * returns to the app cache, and pages through every configured genre id. The paging state lives in
 * the activity's fields (genreIndex, pageOffset, pagesLeft, firstPage), and only this callback
 * reads and updates it, so one request chain runs at a time. After the last page of the last genre
 * it starts authentication if a download device token is stored, and device-token registration if
 * not.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import java.util.ArrayList;
import java.util.List;

import app.request.BaseRequest;
import app.util.ContentUtils;

import contentmodel.GenreInfo;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.GenreList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ResponseSearchGenreList;

/**
 * ローディング画面genreリスト取得のコールバック.
 */
class GenreListCallback implements BaseRequest.ResultListener {
   final String genreId;
   final LoadingActivity activity;

   GenreListCallback(LoadingActivity activity, String genreId) {
      this.activity = activity;
      this.genreId = genreId;
   }

   @Override
   public void onSuccess(Object result) {
      ResponseSearchGenreList bean = (ResponseSearchGenreList)result;
      String responseCode = bean.getResponse_code();
      String responseMsg = bean.getResponse_msg();
      String responseNote = bean.getResponse_note();
      // An error code sends the user to the error screen and nothing below runs, which ends the
      // whole startup chain.
      if (!LoadingActivity.handleApiError(this.activity, responseCode, responseMsg, responseNote, "/appInit/")) {
          String rawCount = bean.getCount();
          int count = ContentUtils.parseIntOrDefault(rawCount, LoadingActivity.defaultValue);
         if (count > 0) {
            List codes = bean.getGenre_list();
            ArrayList genres = new ArrayList();
            if (codes != null) {

               for(int i = 0; i < codes.size(); ++i) {
                  if (((GenreList)codes.get(i)).getGenre_id() != null) {
                     genres.add(new GenreInfo(((GenreList)codes.get(i)).getGenre_id(), ((GenreList)codes.get(i)).getGenre_name(), this.genreId));
                  }
               }

               if (genres.size() > 0) {
                  this.activity.app.cacheHandler.saveGenres(genres);
               }
            }

            // The first page decides how many more pages of 100 remain, not counting the page just
            // read. Example: a count of 250 gives 2 more (offsets 100 and 200), and a count of 200
            // gives 200/100 - 1 = 1 more.
            if (this.activity.firstPage) {
               this.activity.firstPage = false;
               this.activity.pagesLeft = count / 100;
               if (count % 100 == 0) {
                  --this.activity.pagesLeft;
               }
            } else {
               --this.activity.pagesLeft;
            }

            // This fetches the next 100 items of the same genre, and returning here leaves
            // genreIndex unchanged until this genre's pages run out.
            if (this.activity.pagesLeft > 0) {
               LoadingActivity loadingActivity = this.activity;
               loadingActivity.pageOffset += 100;
               loadingActivity = this.activity;
               LoadingActivity.requestGenreItems(loadingActivity, this.activity.genreIds[this.activity.genreIndex], String.valueOf(this.activity.pageOffset), "100");
               // 残りページの取得後に次のgenreへ進む
               return;
            }
         }

         // This is reached when the genre has no pages left or its count is 0 or less. The paging
         // state is reset before the next genre's first request.
         this.activity.pageOffset = LoadingActivity.defaultValue;
         this.activity.pagesLeft = LoadingActivity.defaultValue;
         this.activity.firstPage = true;
         LoadingActivity nextActivity = this.activity;
         ++nextActivity.genreIndex;
         if (this.activity.genreIndex < this.activity.genreIds.length) {
            nextActivity = this.activity;
            LoadingActivity.requestGenreItems(nextActivity, nextActivity.genreIds[this.activity.genreIndex], "0", "100");
         } else if (this.activity.app.getPreference("down_load_device_token") != null) {
            LoadingActivity.onDeviceTokenReady(this.activity);
         } else {
            LoadingActivity.requestDeviceToken(this.activity);
         }

      }
   }

   @Override
   public void onError() {
   }
}
