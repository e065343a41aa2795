package com.daldanor.zujiriji.service;

import com.example.threelibrary.service.BaseMusicService;

/**
 * The app's background music service: the library's player service (BaseMusicService) as this
 * app declares it in its manifest. The screens start and bind it through
 * BaseApplication.baseMethod.getMusicIntent; HomeActivity stops it when the user leaves while music
 * plays.
 */
public class MusicService extends BaseMusicService {
}
