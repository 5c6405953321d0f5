package com.galrarel.customer.signin.amodularization.entity;

import com.obdatix.common.amodularization.entity.GeneralEntry;

/**
 * One module of the sign-in centre's module-list reply; SignInModuleDeserializer (registered on
 * the factory's Gson) decodes its dataJson with the type ResponseTypeRegistry holds for the groupId.
 */
public class SignInModuleEntity extends GeneralEntry {
}
