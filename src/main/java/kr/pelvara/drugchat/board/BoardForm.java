/*
 * Carries a new board post's title, message, country code and time, built through Lombok's builder
 * or either of its constructors.
 */
package kr.pelvara.drugchat.board;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class BoardForm {

    private String title;
    private String message;
    private String boardCountryCode;
    private Date currentAt;
}
