/*
 * Builds the secure-entry provider for a launch, choosing between a local provider fed from the
 * launch settings' own secure entries and a remote secure-store provider reached through the
 * internal web service. get() makes the choice and returns the provider as the only value in a
 * map.
 */
package com.dorsadex.studio.launch.mapper;

import com.freedomoss.crowdcontrol.webharvest.plugin.security.provider.ISecureEntryProvider;
import com.freedomoss.crowdcontrol.webharvest.plugin.security.provider.LocalSecureProvider;
import com.freedomoss.crowdcontrol.webharvest.plugin.security.provider.SecureStoreProvider;
import com.freedomoss.crowdcontrol.webharvest.plugin.security.service.SecureStoreService;
import com.freedomoss.crowdcontrol.webharvest.web.WebServiceConnectionProperties;
import com.dorsadex.bot.service.SecureEntryDTO;
import com.dorsadex.studio.bot.model.LaunchSettings;
import com.dorsadex.studio.bot.model.SecureEntry;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

class SecureStorageMapper {

    private final LaunchSettings settings;
    private final String secureStorageType;

    SecureStorageMapper(final LaunchSettings settings, final String secureStorageType) {
        this.settings = settings;
        this.secureStorageType = secureStorageType;
    }

    Map<String, ISecureEntryProvider> get() {
        // Stored entries win over the type string: with type "remote" and one stored entry, the
        // local provider is still chosen.
        final ISecureEntryProvider provider = isLocalSecureStorage() ? getLocalSecureProvider() : getSecureStoreProvider();
        final Map<String, ISecureEntryProvider> providers = new HashMap<>(1);
        // HashMap accepts a null key, so the single provider sits under null rather than under a
        // name.
        providers.put(null, provider);
        return providers;
    }

    private boolean isLocalSecureStorage() {
        // Local is also chosen when the type is null or empty, or equals "local" in any letter
        // case.
        return !settings.getSecureProviderSettings().getSecureEntries().isEmpty()
                || StringUtils.isEmpty(secureStorageType)
                || "local".equalsIgnoreCase(secureStorageType);
    }

    private LocalSecureProvider getLocalSecureProvider() {
        final Map<String, SecureEntry> secureEntries = settings.getSecureProviderSettings().getSecureEntries();
        // Entries are converted to DTOs first because LocalSecureProvider is built from the DTO
        // form.
        final Map<String, SecureEntryDTO> secureEntriesDTO = new SecureEntriesMapper().map(secureEntries);
        return new LocalSecureProvider(secureEntriesDTO);
    }

    private SecureStoreProvider getSecureStoreProvider() {
        final WebServiceConnectionProperties connectionProperties = new WebServiceConnectionProperties();
        // The service address comes from the CT settings: the host, plus the context path set as
        // the URL.
        connectionProperties.setWebServiceHost(settings.getCtSettings().getInternalAppHost());
        connectionProperties.setWebServiceUrl(settings.getCtSettings().getInternalAppContextPath());
        return new SecureStoreProvider(new SecureStoreService(connectionProperties));
    }
}
