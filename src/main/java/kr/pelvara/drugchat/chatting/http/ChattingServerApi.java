package kr.pelvara.drugchat.chatting.http;

import java.util.List;

import kr.pelvara.drugchat.board.BoardDto;
import kr.pelvara.drugchat.board.BoardForm;
import kr.pelvara.drugchat.board.BoardReplyDto;
import kr.pelvara.drugchat.board.BoardReplyForm;
import kr.pelvara.drugchat.country.CountryDto;
import kr.pelvara.drugchat.http.Page;
import kr.pelvara.drugchat.user.UserDto;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ChattingServerApi {

    /**
     * 채팅 접속
     */
    @POST("v3/connect")
    Observable<Void> connect(@Body ConnectForm connectForm);

    /**
     * 채팅접속해제
     */
    @POST("v2/disconnect")
    Observable<Void> disconnect(@Body DisconnectForm disconnectForm);

    /**
     * 신고하기
     */
    @FormUrlEncoded
    @POST("v2/report")
    Observable<Void> report(@Field("reportedMessage") String reportedMessage);

    /**
     * 사용자 위치 정보 전송
     */
    @FormUrlEncoded
    @POST("v1/location/send")
    Observable<Void> infoLocation(
            @Field("fcmMeToken") String meToken,
            @Field("fcmOtherToken") String otherToken,
            @Field("latitude") Double latitude,
            @Field("longitude") Double longitude,
            @Field("otherClientType") String otherClientType
    );

    /**
     * 사용자 타이핑 정보 전송
     */
    @FormUrlEncoded
    @POST("v2/typing")
    Observable<Void> infoTyping(
            @Field("fcmMeToken") String fcmMeToken,
            @Field("fcmOtherToken") String fcmOtherToken,
            @Field("otherClientType") String otherClientType
    );

    /******************** 메시지 전송 *******************/

    /**
     * 메시지 전송
     */
    @POST("v3/text-message/send")
    Observable<Void> sendTextMessage(@Body ChatForm chatForm);

    /**
     * 이미지 메시지 전송
     */
    @Multipart
    @POST("v3/image-message/send")
    Observable<Void> sendImageMessage(
            @Part("fcmMeToken") RequestBody fcmMeToken,
            @Part("fcmOtherToken") RequestBody fcmOtherToken,
            @Part MultipartBody.Part imageFile,
            @Part("width") int width,
            @Part("height") int height,
            @Part("otherClientType") RequestBody otherClientType
    );

    /**
     * 타임아웃 이미지 메시지 전송
     */
    @Multipart
    @POST("v2/image-timeout-message/send")
    Observable<Void> sendImageTimeoutMessage(
            @Part("fcmMeToken") RequestBody fcmMeToken,
            @Part("fcmOtherToken") RequestBody fcmOtherToken,
            @Part MultipartBody.Part imageTimeoutFile,
            @Part("timeout") long timeout,
            @Part("width") int width,
            @Part("height") int height,
            @Part("otherClientType") RequestBody otherClientType
    );

    /**
     * 동영상 메시지 전송
     */
    @Multipart
    @POST("v2/video-message/send")
    Observable<Void> sendVideoMessage(
            @Part("fcmMeToken") RequestBody fcmMeToken,
            @Part("fcmOtherToken") RequestBody fcmOtherToken,
            @Part MultipartBody.Part videoFile,
            @Part MultipartBody.Part thumbFile,
            @Part("thumbWidth") int thumbWidth,
            @Part("thumbHeight") int thumbHeight,
            @Part("otherClientType") RequestBody otherClientType
    );

    /**
     * 오디오 메시지 전송
     */
    @Multipart
    @POST("v3/audio-message/send")
    Observable<Void> sendAudioMessage(
            @Part("fcmMeToken") RequestBody fcmMeToken,
            @Part("fcmOtherToken") RequestBody fcmOtherToken,
            @Part MultipartBody.Part audioFile,
            @Part("otherClientType") RequestBody otherClientType
    );

    /**
     * [국가] 내 국가 조회 (v2)
     * 인자: 없다.
     */
    @GET("v2/country/me")
    Observable<CountryDto> myCountry();

    /**
     * [사용자] 내 정보 조회 (v1)
     * 인자: 없다.
     */
    @GET("v1/users")
    Observable<UserDto> user();

    /**
     * [사용자] 닉네임 변경 (v1)
     * 인자: 닉네임
     */
    @FormUrlEncoded
    @PUT("v1/users/nickname")
    Observable<UserDto> changeNickName(@Field("nickName") String nickName);

    /**
     * [사용자] 게시판 좋아요 누르기 (v1)
     */
    @FormUrlEncoded
    @PUT("v1/boards/like")
    Observable<Void> likeBoard(@Field("boardId") Long boardId);

    /**
     * [사용자] 게시판 좋아요 누른 리스트 (v1)
     */
    @GET("v1/boards/like")
    Observable<Page<BoardDto>> boardsLiked(@Query("boardId") Long boardId);

    /**
     * [사용자] 활성화된 언어 코드들 (v2)
     * 인자: 없다.
     */
    @GET("v2/enable-languages")
    Observable<List<String>> enableLanguages();

    /**
     * [게시판] 국가 코드들 (v2)
     * 인자: 없다.
     */
    @GET("v2/boards/country-codes")
    Observable<List<String>> boardCountryCodes();

    /**
     * [게시판] 작성 (v2)
     * 인자 : BoardForm
     */
    @POST("v2/boards")
    Observable<Void> writeBoard(@Body BoardForm form);

    /**
     * [게시판] 조회 (v2)
     * 인자 : 국가 코드, 게시판 아이디
     */
    @GET("v2/boards")
    Observable<Page<BoardDto>> boards(@Query("countryCode") String countryCode, @Query("boardId") Long boardId);

    /**
     * [게시판] 본인 글 (v1)
     */
    @GET("v1/boards/me")
    Observable<Page<BoardDto>> boardsMe(@Query("boardId") Long boardId);

    /**
     * [게시판] 삭제 (v2)
     */
    @DELETE("v2/boards")
    Observable<Void> deleteBoard(@Query("boardId") Long boardId);


    /**
     * [게시판] 상세 보기 (v2)
     *
     * @param boardId 게시판 아이디
     * @return 게시판 정보
     */
    @GET("v2/boards/{boardId}/detail")
    Observable<BoardDto> viewBoard(@Path("boardId") Long boardId);

    /*************** 게시판 댓글 ***************/

    /**
     * 댓글 리스트 (v3)
     */
    @GET("v3/boards/reply")
    Observable<Page<BoardReplyDto>> listBoardReply(@Query("boardId") Long boardId, @Query("boardReplyId") Long lastBoardReplyId);

    /**
     * 게시판 댓글 쓰기 (v3)
     */
    @POST("v3/boards/reply")
    Observable<Page<BoardReplyDto>> writeBoardReply(@Body BoardReplyForm form);

    /**
     * 게시판 댓글 삭제 (v2)
     */
    @DELETE("v2/boards/reply")
    Observable<Void> deleteBoardReply(@Query("boardReplyId") Long boardReplyId);


}
