/*
 * Lombok generates accessors, equals, hashCode and toString for a country code and language code
 * pair.
 */
package kr.pelvara.drugchat.country;

import lombok.Data;

@Data
public class CountryDto {
    private String countryCode;
    private String languageCode;
}
