/*
 * Holds a top and a bottom wrap string, and can be built through the Lombok builder.
 */
package com.calralor.javax.emulator.dto.testcase;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ChunkWrapperDto {

  private String topWrap;

  private String bottomWrap;

}
