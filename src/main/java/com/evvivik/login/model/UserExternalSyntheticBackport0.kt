package com.evvivik.login.model

class UserExternalSyntheticBackport0
