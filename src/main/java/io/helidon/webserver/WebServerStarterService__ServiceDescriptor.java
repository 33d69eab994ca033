package io.helidon.webserver;

import io.helidon.common.Generated;
import io.helidon.common.GenericType;
import io.helidon.common.types.Annotation;
import io.helidon.common.types.TypeName;
import io.helidon.service.registry.Dependency;
import io.helidon.service.registry.DependencyContext;
import io.helidon.service.registry.InterceptionMetadata;
import io.helidon.service.registry.Qualifier;
import io.helidon.service.registry.Service;
import io.helidon.service.registry.ServiceDescriptor;

import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * Service descriptor for {@link io.helidon.webserver.WebServerStarterService}.
 *
 */
@Generated(value = "io.helidon.service.codegen.ServiceExtension", trigger = "io.helidon.webserver.WebServerStarterService")
public class WebServerStarterService__ServiceDescriptor<T extends WebServerStarterService> implements ServiceDescriptor<T> {
    public static final WebServerStarterService__ServiceDescriptor<WebServerStarterService> INSTANCE = new WebServerStarterService__ServiceDescriptor<WebServerStarterService>();
    private static final System.Logger LOGGER = System.getLogger("io.helidon.webserver.WebServerStarterService");
    private static final TypeName TYPE_0 = TypeName.create("io.helidon.webserver.LoomServer");
    private static final GenericType<?> GTYPE_0 = new GenericType<LoomServer>(){};
    private static final TypeName TYPE_1 = TypeName.create(boolean.class);
    private static final GenericType<?> GTYPE_1 = GenericType.create(boolean.class);
    private static final TypeName SERVICE_TYPE = TypeName.create("io.helidon.webserver.WebServerStarterService");
    private static final TypeName DESCRIPTOR_TYPE = TypeName.create("io.helidon.webserver.WebServerStarterService__ServiceDescriptor");
    private static final Set<Qualifier> QUALIFIERS = Set.of();
    /**
     * Injection point descriptor of dependency to {@link io.helidon.webserver.LoomServer}.
     */
    public static final Dependency DEP_0 = Dependency.builder()
        .typeName(WebServerStarterService__ServiceDescriptor.TYPE_0)
        .name("server")
        .service(WebServerStarterService__ServiceDescriptor.SERVICE_TYPE)
        .descriptor(WebServerStarterService__ServiceDescriptor.DESCRIPTOR_TYPE)
        .descriptorConstant("DEP_0")
        .contract(WebServerStarterService__ServiceDescriptor.TYPE_0)
        .contractType(WebServerStarterService__ServiceDescriptor.GTYPE_0)
        .build();
    /**
     * Injection point descriptor of dependency to boolean.
     */
    public static final Dependency DEP_1 = Dependency.builder()
        .typeName(WebServerStarterService__ServiceDescriptor.TYPE_1)
        .name("ignoreIncubating")
        .service(WebServerStarterService__ServiceDescriptor.SERVICE_TYPE)
        .descriptor(WebServerStarterService__ServiceDescriptor.DESCRIPTOR_TYPE)
        .descriptorConstant("DEP_1")
        .contract(WebServerStarterService__ServiceDescriptor.TYPE_1)
        .contractType(WebServerStarterService__ServiceDescriptor.GTYPE_1)
        .addQualifier(qualifier -> qualifier
            .typeName(TypeName.create("io.helidon.config.Configuration.Value"))
            .putValue("value","declarative.ignore-incubating"))
        .addAnnotation(Annotation.builder()
            .typeName(TypeName.create("io.helidon.common.Default.Boolean"))
            .putValue("value",List.of(false))
            .build())
        .build();
    private static final List<Dependency> DEPENDENCIES = List.of(DEP_0,DEP_1);
    private static final double RUNLEVEL = 50.0;
    static final List<Annotation> ANNOTATIONS = List.of(
        Annotation.builder()
            .typeName(TypeName.create("io.helidon.service.registry.Service.Singleton"))
            .addMetaAnnotation(Annotation.create(TypeName.create("io.helidon.service.registry.Service.Scope")))
            .build()
        ,
        Annotation.builder()
            .typeName(TypeName.create("io.helidon.service.registry.Service.RunLevel"))
            .putValue("value",RUNLEVEL)
            .build()
    );
    /**
     * Descriptor for {@link io.helidon.webserver.WebServerStarterService}.
     */
    protected WebServerStarterService__ServiceDescriptor() {
    }

    @Override
    public TypeName serviceType() {
        return SERVICE_TYPE;
    }

    @Override
    public TypeName descriptorType() {
        return DESCRIPTOR_TYPE;
    }

    @Override
    public TypeName scope() {
        return Service.Singleton.TYPE;
    }

    @Override
    public List<Dependency> dependencies() {
        return DEPENDENCIES;
    }

    @Override
    public WebServerStarterService instantiate(DependencyContext ctx__helidonInject,
                                               InterceptionMetadata interceptMeta__helidonInject) {
        LoomServer server = ctx__helidonInject.dependency(DEP_0);
        boolean ignoreIncubating = ctx__helidonInject.dependency(DEP_1);
        if (LOGGER.isLoggable(System.Logger.Level.DEBUG)) {
            LOGGER.log(
                System.Logger.Level.DEBUG,
                "instantiate (weight = " + this.weight() + ", run level = " + this.runLevel().orElse(null) + ")");
        }
        return new WebServerStarterService(server,ignoreIncubating);
    }

    @Override
    public void postConstruct(WebServerStarterService _target__serviceInstance) {
        LOGGER.log(
            System.Logger.Level.DEBUG,
            "postConstruct");
        _target__serviceInstance.postConstruct();
    }

    @Override
    public void preDestroy(WebServerStarterService _target__serviceInstance) {
        LOGGER.log(
            System.Logger.Level.DEBUG,
            "preDestroy");
        _target__serviceInstance.preDestroy();
    }

    @Override
    public Optional<Double> runLevel() {
        return Optional.of(RUNLEVEL);
    }

}
