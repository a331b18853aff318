/*
 * Copies secure entries into DTOs carrying alias, key, value and last update date, keeping the
 * source map's keys and, through a LinkedHashMap, its iteration order.
 */
package com.dorsadex.studio.launch.mapper;

import com.dorsadex.bot.service.SecureEntryDTO;
import com.dorsadex.studio.bot.model.SecureEntry;

import java.util.LinkedHashMap;
import java.util.Map;

class SecureEntriesMapper {

  Map<String, SecureEntryDTO> map(Map<String, SecureEntry> secureEntries) {
    Map<String, SecureEntryDTO> result = new LinkedHashMap<>();

    for (Map.Entry<String, SecureEntry> secureEntry : secureEntries.entrySet()) {
      String key = secureEntry.getKey();
      SecureEntryDTO value = map(secureEntry.getValue());
      result.put(key, value);
    }

    return result;
  }

  SecureEntryDTO map(SecureEntry entry) {
    // A null entry value makes this call throw NullPointerException.
    return new SecureEntryDTO(entry.getAlias(), entry.getKey(), entry.getValue(), entry.getLastUpdateDate());
  }
}
